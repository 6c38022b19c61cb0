package com.lw.revolutionarylauncher4;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.lw.revolutionarylauncher4.utils.AppState;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Plays the device's part for the launcher under Robolectric: installed apps, the start, a screenshot. */
public final class TestDevice {

    private TestDevice() {
    }

    /** Installs a launchable app "package.Main" labelled label. */
    public static ComponentName installApp(Context context, String packageName, String label) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        app.name = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        pm.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    /** A dozen apps, as a phone has. */
    public static void installDozenApps(Context context) {
        String[] labels = {"Browser", "Calculator", "Calendar", "Camera", "Clock", "Contacts", "Files",
                "Gallery", "Maps", "Messages", "Phone", "Settings"};
        for (String label : labels) {
            installApp(context, "com.example." + label.toLowerCase(), label);
        }
    }

    private static Launcher shown;

    /**
     * Starts the launcher as the system does in a new process, with no tiles in memory, and lets
     * its work settle.
     */
    public static ActivityController<Launcher> start() {
        AppState.tiles = null;
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        shown = controller.get();
        settle();
        return controller;
    }

    /**
     * Runs the main looper, with the clock moving on, until the background tasks the launcher
     * started have posted their results and its animations have ended. Like a screen, it draws
     * the launcher's window for every frame, which moves the scrolling views on.
     */
    public static void settle() {
        Bitmap frame = null;
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            View root = shown == null ? null : shown.getWindow().getDecorView();
            if (root != null && root.getWidth() > 0) {
                if (frame == null) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                drawFrame(root, new Canvas(frame));
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Draws the window as the system's frame loop does: with the window's drawing time set to
     * now, which the views' animations read.
     */
    private static void drawFrame(View root, Canvas canvas) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        root.draw(canvas);
    }

    /** Draws the window into a PNG file. */
    public static File screenshot(Launcher launcher, File file) throws IOException {
        View root = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        drawFrame(root, new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
