package com.lw.revolutionarylauncher4.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.lw.revolutionarylauncher4.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the Wi-Fi, Bluetooth, mobile-data and airplane-mode states to the registered quick
 * toggles, at once and on every change the system broadcasts.
 */
public class ToggleController {

    /** A view showing the four radio states. */
    public interface ToggleControl {
        void setColorHex(String colorHex);

        void setAirplaneOn(boolean on);

        void setDataOn(boolean on);

        void setWifiOn(boolean on);

        void setBluetoothOn(boolean on);

        void applyFont(String fontPath, int textSize, Typeface typeface);

        void reset();
    }

    private final Context context;
    private final List<ToggleControl> toggles = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            update();
        }
    };

    public ToggleController(Context context) {
        this.context = context;
    }

    public void add(ToggleControl toggle) {
        if (toggles.isEmpty()) {
            IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
        }
        toggles.add(toggle);
        update();
    }

    /** Reads the four states and hands them to every toggle. */
    public void update() {
        boolean wifi = ViewUtils.isWifiEnabled(context);
        boolean bluetooth = ViewUtils.isBluetoothEnabled(context);
        boolean data = ViewUtils.isMobileDataEnabled(context);
        boolean airplane = ViewUtils.isAirplaneModeOn(context);
        for (ToggleControl toggle : toggles) {
            toggle.setWifiOn(wifi);
            toggle.setBluetoothOn(bluetooth);
            toggle.setDataOn(data);
            toggle.setAirplaneOn(airplane);
        }
    }

    public void release() {
        if (!toggles.isEmpty()) {
            context.unregisterReceiver(receiver);
            toggles.clear();
        }
    }
}
