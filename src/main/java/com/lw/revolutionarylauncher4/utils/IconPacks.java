package com.lw.revolutionarylauncher4.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;

/** Finds the installed icon packs: apps answering the common icon-pack theme intents. */
public class IconPacks {

    private static final String[] THEME_ACTIONS = {"org.adw.launcher.THEMES", "com.gau.go.launcherex.theme"};

    /** One installed icon pack. */
    public static class IconPack {
        /** False until the chosen pack's icons are loaded; cleared when the pack is gone. */
        public static boolean loaded;

        public final String packageName;
        public final String label;

        IconPack(String packageName, String label) {
            this.packageName = packageName;
            this.label = label;
        }
    }

    /** The packs keyed "package##label"; forceReload looks again even when a search was made. */
    public HashMap<String, IconPack> load(Context context, boolean forceReload) {
        HashMap<String, IconPack> packs = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        for (String action : THEME_ACTIONS) {
            for (ResolveInfo info : pm.queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA)) {
                String pkg = info.activityInfo.packageName;
                String label = String.valueOf(info.loadLabel(pm));
                packs.put(pkg + "##" + label, new IconPack(pkg, label));
            }
        }
        return packs;
    }
}
