package com.lw.revolutionarylauncher4.utils;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.appslistview.AppInfo;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.music.SongItem;
import com.lw.revolutionarylauncher4.notes.Note;
import com.lw.revolutionarylauncher4.quotes.Quote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State shared by the launcher's parts: the lists they show, the flags they pass to each other,
 * the overlay views of the activity, the preference keys and the running host.
 */
public class AppState {

    public static final String TYPE_APP = "TYPE_APP";
    public static final String TYPE_FOLDER = "TYPE_FOLDER";

    /** The eleven home tiles, folders with their children included. */
    public static List<AppItem> tiles;
    /** Every installed launchable app, sorted by label, as the drawer shows them. */
    public static List<AppInfo> appItems = new ArrayList<>();
    /** Notification counts by package name. No source of badges is named, so it starts empty. */
    public static Map<String, Integer> badgeCounts = new HashMap<>();
    /** Icons chosen for single apps, keyed activityName + "##" + packageName. */
    public static Map<String, Drawable> customIcons = new HashMap<>();
    /** Icons already loaded, keyed by AppItem.getKey(). */
    public static Map<String, Drawable> iconCache = new HashMap<>();
    public static ArrayList<SongItem> songs = new ArrayList<>();
    public static ArrayList<SongItem> secondarySongs = new ArrayList<>();
    public static ArrayList<Note> notes = new ArrayList<>();
    public static ArrayList<Quote> quotes = new ArrayList<>();
    public static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean searchActive;
    public static boolean keyboardVisible;
    public static boolean iconsUpToDate;
    public static boolean folderOpen;
    public static boolean dockSwipeLocked;
    public static boolean ignorePackageRemoved;
    public static boolean editing;

    /** The folder tile that was tapped last. */
    public static View folderView;
    public static View folderPanel;
    public static ViewGroup popupContainer;
    public static ViewGroup overlay;
    public static RelativeLayout overlayLayout;
    public static ViewGroup dialogContainer;

    /** The running launcher under each name its callers use. */
    public static Launcher homeHost;
    public static Launcher theme;
    public static Launcher displayConfig;
    public static Launcher screen;
    public static Launcher instance;
    public static Launcher uiState;

    public static final String songNameKey = "SONG_NAME";
    public static final String singerNameKey = "SINGER_NAME";
    public static final String songIndexKey = "SONG_INDEX";
    public static final String songPositionKey = "SONG_POSITION";
    public static final String songLoadedKey = "SONG_LOADED";
    public static final String shuffleKey = "SHUFFLE";
    public static final String repeatKey = "REPEAT";
    public static final String quotePositionKey = "QUOTE_POSITION";
    public static final String spinnerEnabledKey = "SPINNER_ENABLED";

    public static final String UNIT_KEY = SettingsKeys.KEY_TEMP_UNIT;
    public static final String UNIT_DEFAULT = SettingsKeys.DEFAULT_TEMP_UNIT;
    public static final String TEMP_KEY = SettingsKeys.KEY_CURRENT_TEMP;
    public static final int TEMP_DEFAULT = SettingsKeys.DEFAULT_CURRENT_TEMP;
    public static final String TOP_TEXT_KEY = "WEATHER_TOP_TEXT";
    public static final String TOP_TEXT_DEFAULT = "Clear sky";
    public static final String BOTTOM_TEXT_KEY = "WEATHER_BOTTOM_TEXT";
    public static final String BOTTOM_TEXT_DEFAULT = "Light breeze";

    /** Milliseconds between the periodic redraws of the home widgets. */
    public static final long REFRESH_DELAY = 1000;
    public static final long CLOCK_UPDATE_DELAY = 1000;
}
