/*
 * Builds the drawer as an outer RecyclerView whose rows each stack a letter heading over a nested
 * RecyclerView. Binding a row gives its nested list a new SearchAdapter over that section's apps.
 * The adapter passes the drawer's colour, typeface, list type and shared IconConfig down to that
 * adapter, so every section draws its apps alike. Sections are plain maps read by two fixed keys.
 */
package com.lw.revolutionarylauncher4.appslistview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.utils.IconConfig;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.lw.revolutionarylauncher4.utils.WrapContentGridLayoutManager;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer: one row per letter section, its letter over its apps as a grid of four
 * ("GRID_TYPE") or a list ("LIST_TYPE").
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    private final Context context;
    private final Activity activity;
    /**
     * Each map needs "SECTION_ALPHABET", shown through String.valueOf so a missing letter prints
     * "null", and "SECTION_LIST" as a List<AppInfo>; a missing list fails when SearchAdapter
     * copies it.
     */
    private final List<HashMap<String, Object>> sections;
    private final int screenWidth;
    private final String accentColor;
    private final SharedPreferences prefs;
    private final Typeface typeface;
    private final String listType;
    private final IconConfig iconConfig;
    private final String shadowColor;

    public AppListAdapter(Context context, Activity activity, List<HashMap<String, Object>> sections, int screenWidth,
                          String accentColor, SharedPreferences prefs, Typeface typeface, String listType,
                          IconConfig iconConfig, String shadowColor) {
        this.context = context;
        this.activity = activity;
        this.sections = sections;
        this.screenWidth = screenWidth;
        this.accentColor = accentColor;
        this.prefs = prefs;
        this.typeface = typeface;
        this.listType = listType;
        this.iconConfig = iconConfig;
        this.shadowColor = shadowColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(context);
        // Left padding is a twentieth of the width and top padding a sixtieth: 54 px and 18 px on
        // a 1080 px screen.
        label.setPadding(screenWidth / 20, screenWidth / 60, 0, 0);
        ViewUtils.styleText(label, 18, accentColor, shadowColor, typeface, Typeface.BOLD);
        row.addView(label);
        RecyclerView container = new RecyclerView(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // With nested scrolling off, the inner list lays out its whole height and only the outer
        // drawer scrolls.
        container.setNestedScrollingEnabled(false);
        container.setBackgroundColor(Color.TRANSPARENT);
        // The list type gives one column; any other value gives four.
        container.setLayoutManager(new WrapContentGridLayoutManager(context, "LIST_TYPE".equals(listType) ? 1 : 4));
        row.addView(container);
        return new ViewHolder(row, label, container);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, Object> section = sections.get(position);
        holder.label.setText(String.valueOf(section.get("SECTION_ALPHABET")));
        // Each bind builds a new inner adapter, so a recycled row shows only the section now at
        // its position.
        holder.container.setAdapter(new SearchAdapter(context, activity, (List<AppInfo>) section.get("SECTION_LIST"),
                screenWidth, accentColor, prefs, typeface, listType, iconConfig));
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /** One letter section: its letter and the list of its apps. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final RecyclerView container;

        ViewHolder(View itemView, TextView label, RecyclerView container) {
            super(itemView);
            this.label = label;
            this.container = container;
        }
    }
}
