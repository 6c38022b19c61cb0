/*
 * Shows a private copy of an app list, either as grid cells or as list rows. Cell sizes come from
 * the shared IconConfig, which the constructor fills from the screen width if it has not been
 * measured yet. Binding sets each cell's label, accent colour, icon and badge count. It also
 * attaches a tap listener that starts the app through ViewUtils.launchApp.
 */
package com.lw.revolutionarylauncher4.appslistview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.IconConfig;
import com.lw.revolutionarylauncher4.utils.PlayerLaunchConfig;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.lw.revolutionarylauncher4.widget.AppIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * Apps as icons with labels, in cells of a four-column grid ("GRID_TYPE") or in rows of a list
 * ("LIST_TYPE"). A tap starts the app.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private final Context context;
    private final Activity activity;
    private List<AppInfo> items;
    private final int screenWidth;
    private final String accentColor;
    private final String listType;
    private final IconConfig iconConfig;

    public SearchAdapter(Context context, Activity activity, List<AppInfo> items, int screenWidth, String accentColor,
                         SharedPreferences prefs, Typeface typeface, String listType, IconConfig iconConfig) {
        this.context = context;
        this.activity = activity;
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setItems is called.
        this.items = new ArrayList<>(items);
        this.screenWidth = screenWidth;
        this.accentColor = accentColor;
        this.listType = listType;
        this.iconConfig = iconConfig;
        sizeBeforeMeasure(iconConfig, screenWidth, listType);
    }

    /**
     * The drawer sizes its icons from its measured width; before its first layout that is 0, and
     * the icons take the same share of the screen width instead: four columns with five gaps of 6%.
     */
    static void sizeBeforeMeasure(IconConfig config, int screenWidth, String listType) {
        // The config is changed in place only while its width is not positive, so a measured size
        // is kept, and every adapter sharing the config sees the fallback.
        if (config.getWidth() <= 0) {
            // For a 1080 px screen, 1080 * 6 / 100 = 64 (integer division), five gaps take 320,
            // and (1080 - 320) / 4 = 190; the grid height is then 190 * 160 / 100 = 304, while in
            // a list it stays 190.
            int size = (screenWidth - screenWidth * 6 / 100 * 5) / 4;
            config.setIconWidth(size);
            config.setIconHeight("LIST_TYPE".equals(listType) ? size : size * 160 / 100);
        }
    }

    public void setItems(List<AppInfo> items) {
        this.items = new ArrayList<>(items);
        // Replaces the whole copy, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean list = "LIST_TYPE".equals(listType);
        // On a 1080 px screen a list icon view is 810 px wide and a grid cell 216 px.
        int cellWidth = list ? screenWidth * 3 / 4 : screenWidth / 5;
        RelativeLayout cell = new RelativeLayout(context);
        // The cell height comes from iconConfig, which the constructor made positive through
        // sizeBeforeMeasure if it was unset.
        cell.setLayoutParams(new RecyclerView.LayoutParams(list ? ViewGroup.LayoutParams.MATCH_PARENT : cellWidth,
                iconConfig.getHeight()));
        AppIconView icon = new AppIconView(context, iconConfig, listType, cellWidth);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(list ? cellWidth : iconConfig.getWidth(),
                iconConfig.getHeight());
        if (!list) {
            // Only grid cells centre the icon; list rows keep it at the left.
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        icon.setLayoutParams(lp);
        icon.setBackgroundColor(Color.TRANSPARENT);
        cell.addView(icon);
        return new ViewHolder(cell, icon);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppInfo app = items.get(position);
        // The package name is stored on the item view under a resource key, so code holding only
        // the view can tell which app it shows.
        holder.itemView.setTag(R.string.TAG_APP_PACKAGE_NAME, app.packageName());
        holder.icon.setLabel(app.label());
        holder.icon.setThemeColor(accentColor);
        holder.icon.setIcon(ViewUtils.loadIcon(context, app.activityName(), app.packageName(), null, null));
        // Apps with no entry in badgeCounts show a count of 0.
        Integer badge = AppState.badgeCounts.get(app.packageName());
        holder.icon.setIconBadgeCount(badge == null ? 0 : badge);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new launch config from the bound app's label, package and
                // activity.
                PlayerLaunchConfig launch = new PlayerLaunchConfig();
                launch.setLabel(app.label());
                launch.setPackageName(app.packageName());
                launch.setActivityName(app.activityName());
                ViewUtils.launchApp(context, activity, launch, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One app; itemView carries the package name under TAG_APP_PACKAGE_NAME. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final AppIconView icon;

        ViewHolder(View itemView, AppIconView icon) {
            super(itemView);
            this.icon = icon;
        }
    }
}
