/*
 * Shows recent apps with SearchAdapter's cells, always in grid form. Each holder the parent
 * creates is wrapped in this class's own ViewHolder subtype, which shares the parent's item view
 * and icon.
 */
package com.lw.revolutionarylauncher4.appslistview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.lw.revolutionarylauncher4.utils.IconConfig;

import java.util.List;

/** The row of recently started apps shown while searching, four to a row. */
public class RecentAdapter extends SearchAdapter {

    public RecentAdapter(Context context, Activity activity, List<AppInfo> items, int screenWidth, String accentColor,
                         SharedPreferences prefs, Typeface typeface, String appStyle, String textColor,
                         String shadowColor, IconConfig iconConfig) {
        // The list type is fixed to "GRID_TYPE" here, so the caller cannot choose a list.
        super(context, activity, items, screenWidth, accentColor, prefs, typeface, "GRID_TYPE", iconConfig);
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Re-wraps the parent's cell, keeping the same item view and icon view.
        return new ViewHolder(super.onCreateViewHolder(parent, viewType));
    }

    /** One recent app. */
    public static class ViewHolder extends SearchAdapter.ViewHolder {
        ViewHolder(SearchAdapter.ViewHolder cell) {
            super(cell.itemView, cell.icon);
        }
    }
}
