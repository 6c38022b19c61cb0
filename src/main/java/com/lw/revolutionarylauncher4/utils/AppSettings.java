package com.lw.revolutionarylauncher4.utils;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.appslistview.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's settings dialog: the music player (the built-in one, "default", or an installed
 * app), the in-app keyboard and the spinning ring of the player card. Each choice is saved as it
 * is made.
 */
public class AppSettings {

    public static final String MUSIC_PLAYER_KEY = "MUSIC_PLAYER_SELECTED";
    public static final String DEFAULT_PLAYER = "default";

    private static AppSettings instance;

    private AlertDialog dialog;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /** Builds the dialog for the running launcher, showing the saved choices. */
    public void prepare() {
        final Launcher launcher = AppState.homeHost;
        final SharedPreferences prefs = ViewUtils.getPreferences(launcher);
        int padding = launcher.getPadding() * 4;

        LinearLayout content = new LinearLayout(launcher);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView playerLabel = new TextView(launcher);
        playerLabel.setText(R.string.settings_music_player);
        content.addView(playerLabel);

        final List<String> packages = new ArrayList<>();
        List<String> names = new ArrayList<>();
        packages.add(DEFAULT_PLAYER);
        names.add(launcher.getString(R.string.settings_default_player));
        for (AppInfo app : ViewUtils.getLaunchableApps(launcher)) {
            if (!packages.contains(app.packageName())) {
                packages.add(app.packageName());
                names.add(app.label());
            }
        }
        Spinner player = new Spinner(launcher, Spinner.MODE_DROPDOWN);
        player.setAdapter(new ArrayAdapter<>(launcher, android.R.layout.simple_spinner_dropdown_item, names));
        int chosen = packages.indexOf(prefs.getString(MUSIC_PLAYER_KEY, DEFAULT_PLAYER));
        player.setSelection(Math.max(chosen, 0));
        player.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prefs.edit().putString(MUSIC_PLAYER_KEY, packages.get(position)).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        content.addView(player);

        CheckBox keyboard = new CheckBox(launcher);
        keyboard.setText(R.string.settings_keyboard);
        keyboard.setChecked(prefs.getBoolean(ViewUtils.CUSTOM_KEYBOARD_KEY, false));
        keyboard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                prefs.edit().putBoolean(ViewUtils.CUSTOM_KEYBOARD_KEY, checked).apply();
            }
        });
        content.addView(keyboard);

        CheckBox spinner = new CheckBox(launcher);
        spinner.setText(R.string.settings_spinner);
        spinner.setChecked(prefs.getBoolean(AppState.spinnerEnabledKey, true));
        spinner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                prefs.edit().putBoolean(AppState.spinnerEnabledKey, checked).apply();
                Launcher.viewRegistry.setMusicPlaying(launcher.getMusicPlayer().mediaPlayer.isPlaying());
            }
        });
        content.addView(spinner);

        dialog = new AlertDialog.Builder(launcher)
                .setTitle(R.string.settings_title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
