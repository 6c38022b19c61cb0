/*
 * Keeps a short launch history in one preference string. add reads every entry, drops the same
 * package, puts the new entry in front, trims the list to MAX and writes it all back. load turns
 * the stored entries into AppInfo objects, newest first. remove drops entries for a package that
 * is gone and for hidden packages. Nothing is cached in memory, so each call reads and writes the
 * whole string again.
 */
package com.lw.revolutionarylauncher4.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lw.revolutionarylauncher4.appslistview.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The apps started last from the launcher, newest first, kept in the preferences as lines of
 * "package\tactivity\tlabel".
 */
public class RecentApps {

    static final String KEY = "RECENT_APPS";
    /**
     * The list holds at most this many entries. Older ones are cut off by add.
     */
    static final int MAX = 8;

    private static List<String[]> read(SharedPreferences prefs) {
        List<String[]> entries = new ArrayList<>();
        // With nothing stored, the split yields a single empty line. It has only one part, so it
        // is skipped and the result is an empty list.
        String stored = prefs.getString(KEY, "");
        for (String line : stored.split("\n")) {
            // The limit of -1 keeps empty trailing fields. An entry stored as package, tab, tab
            // therefore still has three parts. Any line without exactly three fields is ignored.
            String[] parts = line.split("\t", -1);
            if (parts.length == 3) {
                entries.add(parts);
            }
        }
        return entries;
    }

    private static void write(SharedPreferences prefs, List<String[]> entries) {
        StringBuilder out = new StringBuilder();
        for (String[] entry : entries) {
            // Each entry ends with a newline. The split in read drops the trailing empty string,
            // so this adds no phantom entry.
            out.append(entry[0]).append('\t').append(entry[1]).append('\t').append(entry[2]).append('\n');
        }
        prefs.edit().putString(KEY, out.toString()).apply();
    }

    /** Puts the app first, dropping its older entry and the oldest past MAX. */
    public static void add(Context context, String packageName, String activityName, String label) {
        if (packageName == null) {
            return;
        }
        SharedPreferences prefs = ViewUtils.getPreferences(context);
        List<String[]> entries = read(prefs);
        for (int i = entries.size() - 1; i >= 0; i--) {
            // Matching is by package only. Launching another activity of the same package replaces
            // the old entry. Walking backwards keeps the indices valid while entries are removed.
            if (entries.get(i)[0].equals(packageName)) {
                entries.remove(i);
            }
        }
        // A null activity or label is stored as an empty string, so every line still has three
        // fields.
        entries.add(0, new String[]{packageName, activityName == null ? "" : activityName, label == null ? "" : label});
        // Example: with 8 entries already stored and a new package added, the list has 9 entries
        // and the last one is dropped.
        while (entries.size() > MAX) {
            entries.remove(entries.size() - 1);
        }
        write(prefs, entries);
    }

    public static List<AppInfo> load(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        for (String[] entry : read(ViewUtils.getPreferences(context))) {
            // An empty stored activity becomes null again. The fields go in as label, package,
            // activity, and no icon.
            apps.add(new AppInfo(entry[2], entry[0], entry[1].isEmpty() ? null : entry[1], null));
        }
        return apps;
    }

    /** Drops an app that is gone, and every hidden app. */
    public static void remove(Context context, String packageName, HashSet<String> hiddenApps) {
        SharedPreferences prefs = ViewUtils.getPreferences(context);
        List<String[]> entries = read(prefs);
        for (int i = entries.size() - 1; i >= 0; i--) {
            String pkg = entries.get(i)[0];
            // hiddenApps may be null, and then only the named package is dropped.
            if (pkg.equals(packageName) || (hiddenApps != null && hiddenApps.contains(pkg))) {
                entries.remove(i);
            }
        }
        // Writes even when nothing was removed.
        write(prefs, entries);
    }
}
