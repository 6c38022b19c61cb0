/*
 * Static helpers that views and controllers call for preferences, text and background styling, the
 * app list, app launching, home tiles, system toggles, dates, weather and music figures. Several
 * methods read or set the shared fields of AppState (homeHost, overlay, popupContainer, screen,
 * folderView, folderOpen, keyboardVisible), so those must be set before the home-tile, folder and
 * keyboard helpers run. A home tile flows through createAppIcon, which calls bindItemView to store
 * the tile's identity in view tags. The tile's tap handler later reads those tags to start the app
 * through launchApp or to show the folder through openFolder. A long press goes through
 * offerFolder to FolderActions.createFolder. Many public methods only forward to another method
 * under a second name.
 */
package com.lw.revolutionarylauncher4.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.UserManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.appslistview.AppInfo;
import com.lw.revolutionarylauncher4.common.folder.FolderView;
import com.lw.revolutionarylauncher4.folder.FolderActions;
import com.lw.revolutionarylauncher4.folder.FolderItem;
import com.lw.revolutionarylauncher4.folder.FolderPanelBuilder;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.quotes.QuoteController;
import com.lw.revolutionarylauncher4.weatheractivity.WeatherActivity;
import com.lw.revolutionarylauncher4.widget.FolderIconView;
import com.lw.revolutionarylauncher4.widget.ShapedFolderIconView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/** Helpers the views and controllers share: preferences, styling, apps, system state, time. */
public class ViewUtils {

    /** Preference of the in-app keyboard switch. */
    public static final String CUSTOM_KEYBOARD_KEY = "CUSTOM_KEYBOARD_ENABLED";

    /**
     * One generator shared by every getRandomIndex call, so repeated picks come from one sequence
     * instead of fresh seeds.
     */
    private static final Random RANDOM = new Random();

    /* ---------- preferences ---------- */

    public static SharedPreferences getPreferences(Context context) {
        // The file name is the package name plus "_preferences" in private mode, the name the
        // platform's default shared preferences use, so values saved under that default are read
        // here too.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Second name for getPreferences; both return the same file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    /**
     * The preference can only be read once a home host is registered, since AppState.homeHost
     * supplies the Context. Before that, or when the key was never saved, the answer is false.
     */
    public static boolean useCustomKeyboard() {
        return AppState.homeHost != null
                && getPreferences(AppState.homeHost).getBoolean(CUSTOM_KEYBOARD_KEY, false);
    }

    /**
     * Second name for useCustomKeyboard.
     */
    public static boolean isCustomKeyboardEnabled() {
        return useCustomKeyboard();
    }

    /* ---------- text and backgrounds ---------- */

    /**
     * Styles a text: sizeSp scaled by textSizePercent, colour colorHex (hex digits without "#"),
     * the typeface in the given style (Typeface.NORMAL, BOLD, ...).
     */
    public static void styleText(TextView tv, int sizeSp, int textSizePercent, String colorHex, Typeface typeface, int style) {
        // The int product is divided by 100f, so fractions survive: 18 sp at 80 percent gives 1440
        // / 100f = 14.4 sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp * textSizePercent / 100f);
        // colorHex must be 6 (RGB) or 8 (ARGB) hex digits without "#". Color.parseColor throws
        // IllegalArgumentException on anything else.
        tv.setTextColor(Color.parseColor("#" + colorHex));
        tv.setTypeface(typeface, style);
    }

    /** Styles a text in colorHex with a shadow in shadowHex. */
    public static void styleText(TextView tv, int sizeSp, String colorHex, String shadowHex, Typeface typeface, int style) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(Color.parseColor("#" + colorHex));
        // The shadow has a radius of 2 and is offset 1 px right and 1 px down, in shadowHex, which
        // follows the same hex rule as colorHex.
        tv.setShadowLayer(2f, 1f, 1f, Color.parseColor("#" + shadowHex));
        tv.setTypeface(typeface, style);
    }

    /** Styles a text of the theme numbered themeIndex: the theme's size, colour and typeface. */
    public static void applyFont(TextView tv, int sizeSp, int themeIndex, String colorHex, Typeface typeface, int style) {
        // Passes 100 percent, so the text gets exactly sizeSp, along with colorHex and the
        // typeface in the given style.
        styleText(tv, sizeSp, 100, colorHex, typeface, style);
    }

    /**
     * Second name for scaledTextSize; the int size widens to float.
     */
    public static float getScaledTextSize(Context context, int sizeSp, float fontScale) {
        return scaledTextSize(context, sizeSp, fontScale);
    }

    /** sizeSp in px, times fontScale when that is above 0. */
    public static float scaledTextSize(Context context, float sizeSp, float fontScale) {
        // A fontScale of 0 or below counts as 1. For example, 14 sp at 1.5 becomes 21 sp, which
        // applyDimension then turns into pixels with the display metrics.
        float scale = fontScale > 0 ? fontScale : 1f;
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp * scale,
                context.getResources().getDisplayMetrics());
    }

    /** A rounded background filled with fillHex and outlined with strokeHex (ARGB or RGB hex). */
    public static void setRoundedBackground(View view, String fillHex, String strokeHex, int strokeWidth, int radius) {
        GradientDrawable background = new GradientDrawable();
        // Both colours are hex without "#"; a malformed value throws before the view is touched.
        background.setColor(Color.parseColor("#" + fillHex));
        background.setStroke(strokeWidth, Color.parseColor("#" + strokeHex));
        // The radius and strokeWidth are in pixels, not dp.
        background.setCornerRadius(radius);
        view.setBackground(background);
    }

    /**
     * Second name for setRoundedBackground, typed for view groups.
     */
    public static void applyBackground(ViewGroup view, String fillHex, String strokeHex, int strokeWidth, int radius) {
        setRoundedBackground(view, fillHex, strokeHex, strokeWidth, radius);
    }

    /** A full-size layer with a spinner and a message, for work that takes a while. */
    public static RelativeLayout createLoadingView(Context context, int width, int height, String message,
                                                   String backgroundColor, String textColor) {
        RelativeLayout layer = new RelativeLayout(context);
        layer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Unlike the other helpers here, backgroundColor and textColor are parsed as given, so the
        // caller must include the leading "#".
        layer.setBackgroundColor(Color.parseColor(backgroundColor));
        // A clickable layer consumes taps, so views underneath cannot be used while it is shown.
        layer.setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        column.setLayoutParams(lp);
        ProgressBar progress = new ProgressBar(context);
        // The spinner is a square one eighth of width, e.g. 135 px for a width of 1080.
        progress.setLayoutParams(new LinearLayout.LayoutParams(width / 8, width / 8));
        column.addView(progress);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.parseColor(textColor));
        column.addView(text);
        layer.addView(column);
        return layer;
    }

    /**
     * Second name for createLoadingView.
     */
    public static RelativeLayout createLoadingLayout(Context context, int width, int unitSize, String message,
                                                     String backgroundColor, String textColor) {
        return createLoadingView(context, width, unitSize, message, backgroundColor, textColor);
    }

    /** Colours of the status and navigation bars, as 8 hex digits (ARGB) without "#". */
    public static void setSystemBarColors(Activity activity, String statusColor, String navigationColor) {
        // A null activity leaves both bars unchanged.
        if (activity != null) {
            activity.getWindow().setStatusBarColor(Color.parseColor("#" + statusColor));
            activity.getWindow().setNavigationBarColor(Color.parseColor("#" + navigationColor));
        }
    }

    public static int getStatusBarHeight(Context context) {
        // The platform dimension is looked up by name. An id of 0 means it is absent, and the
        // height is then reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With no focused view, the decor view's window token is used, so the keyboard is
            // still hidden.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
        // The shared flag is cleared even when the input method service is missing.
        AppState.keyboardVisible = false;
    }

    /** Shows the picture of a quote's author; QuoteController knows the pictures. */
    public static void loadAuthorImage(ImageView imageView, String author) {
        QuoteController.setQuoteImage(imageView, author);
    }

    /* ---------- apps ---------- */

    /** Every launchable app of the device, sorted by label, case-insensitively. */
    public static List<AppInfo> getLaunchableApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The serial number of the current user is stored as a string on each AppInfo.
        String user = String.valueOf(((UserManager) context.getSystemService(Context.USER_SERVICE))
                .getSerialNumberForUser(Process.myUserHandle()));
        List<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            // The launcher's own package is left out of its app list.
            if (info.activityInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            // A null label becomes "" so the sort below never meets null.
            CharSequence label = info.loadLabel(pm);
            apps.add(new AppInfo(label == null ? "" : label.toString(), info.activityInfo.packageName,
                    info.activityInfo.name, user));
        }
        // Case is ignored, so "alarm" sorts before "Browser".
        Collections.sort(apps, (a, b) -> a.label().compareToIgnoreCase(b.label()));
        return apps;
    }

    /** Reloads apps with the installed launchable apps and puts their package names in out. */
    public static void collectPackageNames(Context context, List<AppInfo> apps, HashSet<String> out) {
        // The installed list is fetched before apps is cleared, so apps is refilled in place and
        // holders of that list see the new contents. out is only added to, so names already in it
        // stay.
        List<AppInfo> installed = getLaunchableApps(context);
        apps.clear();
        apps.addAll(installed);
        for (AppInfo app : installed) {
            out.add(app.packageName());
        }
    }

    /** Fills out with every launchable app, those in folderApps selected. */
    public static void loadFolderItems(Context context, List<FolderItem> out, List<AppItem> folderApps) {
        HashSet<String> inFolder = new HashSet<>();
        if (folderApps != null) {
            for (AppItem app : folderApps) {
                // An app in the folder is keyed by activity name, "##" and package name, so a
                // match needs both parts equal.
                inFolder.add(app.getActivityName() + "##" + app.getPackageName());
            }
        }
        for (AppInfo app : getLaunchableApps(context)) {
            FolderItem item = new FolderItem();
            item.setLabel(app.label());
            item.setPackageName(app.packageName());
            item.setActivityName(app.activityName());
            // Each launchable app gets one item; it is selected only when its activity and package
            // match a folder entry.
            item.setSelected(inFolder.contains(app.activityName() + "##" + app.packageName()));
            out.add(item);
        }
    }

    /** The icon of an activity, else of its app, else fallback. */
    public static Drawable loadIcon(Context context, String className, String packageName, String iconPack,
                                    Drawable fallback) {
        PackageManager pm = context.getPackageManager();
        try {
            // The activity's own icon comes first. If that lookup fails or className is null, the
            // app icon is tried, and if packageName is null or the app is gone, fallback is
            // returned, which may itself be null.
            if (className != null && packageName != null) {
                return pm.getActivityIcon(new ComponentName(packageName, className));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the activity is gone: the app's icon below
        }
        try {
            if (packageName != null) {
                return pm.getApplicationIcon(packageName);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app is gone: the fallback
        }
        return fallback;
    }

    public static Drawable getAppIcon(Context context, String activityName, String packageName, String iconPack,
                                      Drawable fallback) {
        // Second name for loadIcon.
        return loadIcon(context, activityName, packageName, iconPack, fallback);
    }

    /**
     * Starts the app the config names, by its activity or else by its launch intent, and keeps it
     * among the recent apps.
     */
    public static void launchApp(Context context, Activity activity, PlayerLaunchConfig config, Bundle options) {
        Intent intent;
        // With an activity name, the intent names that exact component. Otherwise the package's
        // launch intent is used, which is null when the package has no launcher entry; then
        // nothing starts and nothing is recorded.
        if (config.getActivityName() != null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(config.getPackageName(), config.getActivityName()));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(config.getPackageName());
        }
        if (intent == null) {
            return;
        }
        // NEW_TASK is required when starting from a context that is not an Activity.
        // RESET_TASK_IF_NEEDED brings an existing task of the app to its root state as a launcher
        // would.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            (activity != null ? activity : context).startActivity(intent, options);
            // The app is recorded as recent only after startActivity returned without throwing.
            RecentApps.add(context, config.getPackageName(), config.getActivityName(), config.getLabel());
        } catch (ActivityNotFoundException e) {
            // A missing activity is logged; neither the caller nor the recent list hears of it.
            e.printStackTrace();
        }
    }

    /**
     * A home tile for item: a round tile, or a six-sided one when the config's shape is "HEXAGON",
     * placed at the config's position. A tap starts the app or opens the folder; a long press on an
     * app offers to make it a folder. mode 1 is a home tile.
     */
    public static View createAppIcon(final Context context, final Activity activity, final AppItem item,
                                     final IconConfig config, int mode) {
        // The constant is compared first, so a null shape gives the round tile.
        final FolderView tile = "HEXAGON".equals(config.getIconShape())
                ? new ShapedFolderIconView(context, item, config)
                : new FolderIconView(context, item, config);
        tile.setLayoutParams(new RelativeLayout.LayoutParams(config.getWidth(), config.getHeight()));
        tile.setX(config.getPosX());
        tile.setY(config.getPosY());
        tile.setBackgroundColor(Color.TRANSPARENT);
        // The position and config are kept as tags so other code can identify the tile and its
        // layout.
        tile.setTag(R.string.TAG_ICON_NUM, item.getPosition());
        tile.setTag(R.string.TAG_ICON_SPEC, config);
        // The tags written here are the only source the tap and long-press handlers read, so they
        // must be set before the tile is shown.
        bindItemView(tile, item.getName(), item.getPackageName(), item.getClassName(), item.getVersion(),
                item.getType(), item.getIconPack(), item.getSubItems(), config);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read at tap time, so rebinding the tile with bindItemView changes
                // what a tap does.
                if (AppState.TYPE_FOLDER.equals(tile.getTag(R.string.TAG_APP_TYPE))) {
                    openFolder(context, activity, tile);
                } else {
                    PlayerLaunchConfig launch = new PlayerLaunchConfig();
                    // The launch target is rebuilt from the tags on each tap instead of being
                    // captured from item.
                    launch.setPackageName((String) tile.getTag(R.string.TAG_APP_PACKAGE_NAME));
                    launch.setActivityName((String) tile.getTag(R.string.TAG_APP_ACTIVITY_NAME));
                    launch.setLabel((String) tile.getTag(R.string.TAG_APP_NAME));
                    launchApp(context, activity, launch, null);
                }
            }
        });
        tile.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A folder tile does not consume the long press, so no make-folder menu appears
                // for a folder.
                if (AppState.TYPE_FOLDER.equals(tile.getTag(R.string.TAG_APP_TYPE))) {
                    return false;
                }
                offerFolder(context, activity, tile);
                return true;
            }
        });
        return tile;
    }

    /** Shows the folder's panel in the overlay. */
    public static void openFolder(Context context, Activity activity, FolderView tile) {
        // The tile and the open flag go into shared state before the panel is built.
        AppState.folderView = tile;
        AppState.folderOpen = true;
        @SuppressWarnings("unchecked")
        List<AppItem> apps = (List<AppItem>) tile.getTag(R.string.TAG_FOLDER_LIST);
        HomeHost host = AppState.homeHost;
        AppState.overlay.removeAllViews();
        // 0x33 alpha dims the home screen behind the panel.
        AppState.overlay.setBackgroundColor(Color.parseColor("#33000000"));
        // Needs AppState.homeHost, overlay and screen to be set, since their values are
        // dereferenced here.
        AppState.overlay.addView(FolderPanelBuilder.createNamePanel(context, activity, host.getPanelWidth(),
                apps, (String) tile.getTag(R.string.TAG_FOLDER_ID), host.getColorHex(), host.getTypeface(),
                host.getLabelSize(), host.getTextColor(), AppState.screen.getPager(), 1));
        AppState.overlay.setVisibility(View.VISIBLE);
    }

    /** A one-entry menu over the app tile that turns it into a folder holding the app. */
    private static void offerFolder(final Context context, final Activity activity, final FolderView tile) {
        final ViewGroup container = AppState.popupContainer;
        // Clearing first keeps a single menu even after repeated long presses.
        container.removeAllViews();
        TextView makeFolder = new TextView(context);
        makeFolder.setText(R.string.make_folder);
        makeFolder.setGravity(Gravity.CENTER);
        // Three times the host padding, reused as the corner radius below.
        int padding = AppState.homeHost.getPadding() * 3;
        makeFolder.setPadding(padding, padding, padding, padding);
        styleText(makeFolder, 18, 100, AppState.homeHost.getTextColor(), AppState.homeHost.getTypeface(), Typeface.BOLD);
        // The fill CC000000 is black with alpha 0xCC; the outline is the host colour, 3 px wide.
        setRoundedBackground(makeFolder, "CC000000", AppState.homeHost.getColorHex(), 3, padding);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        makeFolder.setLayoutParams(lp);
        makeFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
                // The tile is recorded in AppState.folderView before FolderActions.createFolder is
                // called with the app's package, activity and name from its tags.
                AppState.folderView = tile;
                FolderActions.createFolder(context, activity, (String) tile.getTag(R.string.TAG_APP_PACKAGE_NAME),
                        (String) tile.getTag(R.string.TAG_APP_ACTIVITY_NAME), (String) tile.getTag(R.string.TAG_APP_NAME));
            }
        });
        container.addView(makeFolder);
        // A tap on the container around the entry closes the menu without creating a folder.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        });
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Records what a tile shows in its tags, where the tap handlers and the folder actions read it,
     * and gives an app tile its label and a folder tile its apps.
     */
    public static void bindItemView(FolderView view, String name, String packageName, String className, int version,
                                    String type, String iconPack, List<AppItem> subItems, IconConfig config) {
        view.setTag(R.string.TAG_APP_TYPE, type);
        view.setTag(R.string.TAG_APP_NAME, name);
        view.setTag(R.string.TAG_APP_PACKAGE_NAME, packageName);
        view.setTag(R.string.TAG_APP_ACTIVITY_NAME, className);
        // Only folder tiles get the folder tags, and the folder id is the tile's name.
        if (AppState.TYPE_FOLDER.equals(type)) {
            view.setTag(R.string.TAG_FOLDER_ID, name);
            view.setTag(R.string.TAG_FOLDER_LIST, subItems);
        }
    }

    /* ---------- system state and settings screens ---------- */

    public static int getBrightness(Context context) {
        // Returns 125 when the setting is unset. The platform keeps this value in 0 to 255.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    private static void open(Context context, Intent intent) {
        // NEW_TASK lets a non-Activity context start the screen. A missing handler is logged and
        // the call returns normally.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openClockApp(Context context) {
        open(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    public static void openClock(Context context) {
        openClockApp(context);
    }

    public static void handleWidgetTap(Context context, Activity activity) {
        // Opens whichever app answers the calendar category.
        open(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
    }

    public static void openSettings(Context context) {
        open(context, new Intent(Settings.ACTION_SETTINGS));
    }

    public static void openBatterySettings(Context context) {
        open(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    public static void openWeatherDetails(Context context) {
        open(context, new Intent(context, WeatherActivity.class));
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /** Switches Wi-Fi, or opens its settings where the platform refuses the switch. */
    @SuppressWarnings("deprecation")
    public static void toggleWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // setWifiEnabled returns false where the platform refuses the change, and the Wi-Fi
        // settings open instead.
        if (wifi == null || !wifi.setWifiEnabled(!wifi.isWifiEnabled())) {
            open(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Switches Bluetooth, or opens its settings where the device has none or refuses. */
    @SuppressWarnings("deprecation")
    public static void toggleBluetooth(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // enable and disable return false when the request is not accepted. That case, or no
        // adapter at all, opens the Bluetooth settings.
        boolean switched = adapter != null && (adapter.isEnabled() ? adapter.disable() : adapter.enable());
        if (!switched) {
            open(context, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Any non-zero value means on; a missing setting counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Apps cannot switch airplane mode: its settings screen opens. */
    public static void toggleAirplaneMode(Context context) {
        open(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    public static boolean isMobileDataEnabled(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Below API 26, or with no telephony service, the answer is false.
        return telephony != null && Build.VERSION.SDK_INT >= 26 && telephony.isDataEnabled();
    }

    /** Apps cannot switch mobile data: its settings screen opens. */
    public static void toggleMobileData(Context context) {
        open(context, new Intent(Settings.ACTION_DATA_USAGE_SETTINGS));
    }

    private static Intent batteryState(Context context) {
        // With a null receiver nothing is registered; the call returns the last sticky battery
        // broadcast, or null.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static boolean isCharging(Context context) {
        Intent battery = batteryState(context);
        // Without a battery intent the status is -1, which counts as not charging; a full battery
        // counts as charging.
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** Battery level in percent. */
    public static float getBatteryLevel(Context context) {
        Intent battery = batteryState(context);
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is scaled to percent, e.g. level 45 of scale 50 gives 90. A scale of 0 or
        // below gives 0.
        return scale > 0 ? level * 100f / scale : 0;
    }

    /* ---------- dates ---------- */

    /** Day of the month, delta days from today. */
    public static String getTopLabelText(int delta) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month ends, so -1 on the 1st gives the last day of the previous
        // month.
        calendar.add(Calendar.DATE, delta);
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Today's month, short, as it fits the dial's arc. */
    public static String getMiddleLabelText() {
        // Three-letter month pattern in the device locale.
        return new SimpleDateFormat("MMM", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /** Today's year. */
    public static String getBottomLabelText() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** Short name of the weekday day days from today, e.g. "Tue" for 1 on a Monday. */
    public static String getForecastDayLabel(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);
        // The weekday name follows the device locale.
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
    }

    /* ---------- weather ---------- */

    /** A forecast day's minimum until one is stored: three degrees below today's. */
    public static int defaultMinTemp(int temp) {
        return temp - 3;
    }

    /** A forecast day's maximum until one is stored: three degrees above today's. */
    public static int defaultMaxTemp(int temp) {
        return temp + 3;
    }

    public static int toFahrenheit(int celsius) {
        // The int product is divided as float before rounding: 21 °C gives 189 / 5f + 32 = 69.8,
        // which rounds to 70.
        return Math.round(celsius * 9 / 5f + 32);
    }

    public static int celsiusToFahrenheit(int celsius) {
        return toFahrenheit(celsius);
    }

    /** Switches the stored temperature unit between "C" and "F". */
    public static void handleTemperatureTap(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // A missing key takes the default. Any stored value other than "C" is treated as
        // Fahrenheit and becomes "C".
        boolean celsius = "C".equals(prefs.getString(SettingsKeys.KEY_TEMP_UNIT, SettingsKeys.DEFAULT_TEMP_UNIT));
        prefs.edit().putString(SettingsKeys.KEY_TEMP_UNIT, celsius ? "F" : "C").apply();
    }

    /* ---------- music ---------- */

    /** A random index of a list of size items, 0 to size - 1. */
    public static int getRandomIndex(int size) {
        // size must be above 0, or nextInt throws IllegalArgumentException.
        return RANDOM.nextInt(size);
    }

    public static int getProgressPercentage(long position, long duration) {
        // Long arithmetic, e.g. 30000 of 120000 gives 25. A duration of 0 or less gives 0 instead
        // of dividing.
        return duration > 0 ? (int) (position * 100 / duration) : 0;
    }

    /** The position in ms that progress percent of totalDuration ms is. */
    public static int progressToPosition(int progress, int totalDuration) {
        // Widening to long keeps the product from overflowing: 50 percent of 3,600,000 ms gives
        // 1,800,000.
        return (int) ((long) progress * totalDuration / 100);
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(long ms) {
        // Remainders split the time, e.g. 3,725,000 ms is 3725 s, or 1 h 2 min 5 s, giving
        // "1:02:05"; 65,000 ms gives "01:05".
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
