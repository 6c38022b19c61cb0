/*
 * Sorts registered theme views into one list per kind and refreshes each list from its own source.
 * The first clock, calendar, battery, brightness or weather registration calls startListening.
 * That registers one time and date receiver, one battery receiver, one brightness observer and one
 * preference listener, once per instance. Quick toggles are handed to ToggleController, and
 * spinners follow setMusicPlaying, so neither of them starts listening. release undoes the
 * registrations and must come before the context goes away. Registering again afterwards starts
 * listening anew.
 */
package com.lw.revolutionarylauncher4.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.lw.revolutionarylauncher4.callbacks.battery.LabelledView;
import com.lw.revolutionarylauncher4.common.clock.ClockListener;
import com.lw.revolutionarylauncher4.controller.ToggleController;
import com.lw.revolutionarylauncher4.interfaces.Animatable;
import com.lw.revolutionarylauncher4.interfaces.clock.ClockDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the theme's views and gives each kind the updates its methods exist for: clocks each
 * minute, calendars on a date change, battery gauges on battery changes, brightness bars on a
 * brightness change, quick toggles their radio states, weather views a reload when the stored
 * weather values change, spinners the music playing state.
 */
public class ViewRegistry {

    private final Context context;
    private final List<Object> views = new ArrayList<>();
    private final List<ClockListener> clocks = new ArrayList<>();
    private final List<ClockDisplay> calendars = new ArrayList<>();
    private final List<LabelledView> batteries = new ArrayList<>();
    private final List<LabelledView> brightnessBars = new ArrayList<>();
    private final List<Animatable> spinners = new ArrayList<>();
    /**
     * Two RefreshableView types from different packages. Text views are updated through reload()
     * and gauges through refresh().
     */
    private final List<com.lw.revolutionarylauncher4.callbacks.refresh.RefreshableView> weatherTexts = new ArrayList<>();
    private final List<com.lw.revolutionarylauncher4.core.refresh.RefreshableView> weatherGauges = new ArrayList<>();
    private final ToggleController toggleController;
    private final SharedPreferences prefs;
    /**
     * Guards both directions, so the receivers are registered at most once and unregistered only
     * when they were registered.
     */
    private boolean receiversRegistered;
    /**
     * Remembers the last state passed to setMusicPlaying, so a spinner registered later starts in
     * the right state. It is false until the first call.
     */
    private boolean musicPlaying;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            for (ClockListener clock : clocks) {
                clock.refreshData();
            }
            // The per-minute tick refreshes only clocks. A set time, a date change or a time zone
            // change refreshes the calendars too.
            if (!Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                for (ClockDisplay calendar : calendars) {
                    calendar.refreshData();
                }
            }
        }
    };

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            for (LabelledView battery : batteries) {
                battery.refresh();
            }
        }
    };

    /**
     * The handler on the main looper makes onChange run on the UI thread, where the bars can be
     * touched.
     */
    private final ContentObserver brightnessObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            for (LabelledView bar : brightnessBars) {
                bar.refresh();
            }
        }
    };

    private final SharedPreferences.OnSharedPreferenceChangeListener weatherListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences p, String key) {
                    // Any key with this prefix counts, which covers the SettingsKeys values and
                    // the top and bottom weather texts. A null key is skipped.
                    if (key != null && key.startsWith("WEATHER_")) {
                        refreshWeather();
                    }
                }
            };

    public ViewRegistry(Context context) {
        this.context = context;
        this.toggleController = new ToggleController(context);
        // This same object is used both to register and to unregister the listener.
        // SharedPreferences holds listeners weakly, so keeping weatherListener in a field keeps it
        // alive.
        this.prefs = ViewUtils.getPrefs(context);
    }

    public void register(Object view) {
        views.add(view);
    }

    public void registerClock(ClockListener clock) {
        // startListening returns at once after the first time. Clocks are not checked for
        // duplicates, so a clock registered twice refreshes twice per tick.
        startListening();
        clocks.add(clock);
    }

    public void registerCalendar(ClockDisplay calendar) {
        startListening();
        calendars.add(calendar);
    }

    public void registerBattery(LabelledView battery) {
        startListening();
        batteries.add(battery);
    }

    public void registerBrightnessBar(LabelledView bar) {
        startListening();
        // Unlike the other lists, a brightness bar is added only once, however often it is
        // registered.
        if (!brightnessBars.contains(bar)) {
            brightnessBars.add(bar);
        }
    }

    public void registerQuickToggle(ToggleController.ToggleControl toggle) {
        // Toggles do not start the receivers here. Their updates and cleanup go through
        // ToggleController.
        toggleController.add(toggle);
    }

    public void registerSpinner(Animatable spinner) {
        spinners.add(spinner);
        // The spin setting defaults to true. Before any setMusicPlaying call, musicPlaying is
        // false, so new spinners start still.
        spinner.setSpinning(prefs.getBoolean(AppState.spinnerEnabledKey, true) && musicPlaying);
    }

    public void registerWeatherView(com.lw.revolutionarylauncher4.callbacks.refresh.RefreshableView view) {
        startListening();
        weatherTexts.add(view);
    }

    public void registerWeatherView(com.lw.revolutionarylauncher4.core.refresh.RefreshableView view) {
        startListening();
        weatherGauges.add(view);
    }

    /** Music started or stopped: the spinners turn while it plays, when the setting allows it. */
    public void setMusicPlaying(boolean playing) {
        musicPlaying = playing;
        // The setting is read on every call, so turning it off stops every spinner at the next
        // playing change.
        boolean enabled = prefs.getBoolean(AppState.spinnerEnabledKey, true);
        for (Animatable spinner : spinners) {
            spinner.setSpinning(enabled && playing);
        }
    }

    /** The stored weather values changed: every weather view reads them again. */
    private void refreshWeather() {
        for (com.lw.revolutionarylauncher4.callbacks.refresh.RefreshableView view : weatherTexts) {
            view.reload();
        }
        for (com.lw.revolutionarylauncher4.core.refresh.RefreshableView view : weatherGauges) {
            view.refresh();
        }
    }

    private void startListening() {
        if (receiversRegistered) {
            return;
        }
        receiversRegistered = true;
        // One receiver covers the minute tick and the three kinds of time change that onReceive
        // tells apart.
        IntentFilter time = new IntentFilter(Intent.ACTION_TIME_TICK);
        time.addAction(Intent.ACTION_TIME_CHANGED);
        time.addAction(Intent.ACTION_DATE_CHANGED);
        time.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(timeReceiver, time);
        IntentFilter battery = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        battery.addAction(Intent.ACTION_POWER_CONNECTED);
        battery.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(batteryReceiver, battery);
        // Passing false means only changes to the brightness setting's own URI notify the
        // observer.
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, brightnessObserver);
        prefs.registerOnSharedPreferenceChangeListener(weatherListener);
    }

    /** Stops every update; the activity calls it when it is destroyed. */
    public void release() {
        // Skipped when nothing was registered, because unregisterReceiver throws for a receiver
        // that is not registered.
        if (receiversRegistered) {
            context.unregisterReceiver(timeReceiver);
            context.unregisterReceiver(batteryReceiver);
            context.getContentResolver().unregisterContentObserver(brightnessObserver);
            prefs.unregisterOnSharedPreferenceChangeListener(weatherListener);
            // Clearing the flag lets a later registration register everything again.
            receiversRegistered = false;
        }
        // Released whether or not the receivers were ever registered.
        toggleController.release();
    }
}
