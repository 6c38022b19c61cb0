/*
 * Builds a black, centred column of text lines from the shared preferences in onCreate. It shows
 * the current temperature, two stored text lines and four forecast days, each with a minimum and
 * maximum. Every temperature is stored in Celsius and converted on display when the chosen unit is
 * not "C". Missing forecast values fall back to three degrees either side of the current
 * temperature through ViewUtils.
 */
package com.lw.revolutionarylauncher4.weatheractivity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.SettingsKeys;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

/**
 * The weather in full: the current temperature in the chosen unit, the next four days with their
 * minimum and maximum, and the two weather lines, all as stored under the weather keys.
 */
public class WeatherActivity extends Activity {

    /**
     * Row n holds the minimum and maximum keys of the forecast n days from today.
     */
    private static final String[][] FORECAST_KEYS = {
            {SettingsKeys.KEY_FORECAST1_MIN, SettingsKeys.KEY_FORECAST1_MAX},
            {SettingsKeys.KEY_FORECAST2_MIN, SettingsKeys.KEY_FORECAST2_MAX},
            {SettingsKeys.KEY_FORECAST3_MIN, SettingsKeys.KEY_FORECAST3_MAX},
            {SettingsKeys.KEY_FORECAST4_MIN, SettingsKeys.KEY_FORECAST4_MAX}};

    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.BLACK);
        // Padding scales with the screen width, e.g. 72 px on a 1080 px screen, and twice that at
        // the top.
        int padding = getResources().getDisplayMetrics().widthPixels / 15;
        content.setPadding(padding, padding * 2, padding, padding);
        setContentView(content);
        SharedPreferences prefs = ViewUtils.getPreferences(this);
        // Compared ignoring case, so "c" also means Celsius here.
        boolean celsius = "C".equalsIgnoreCase(prefs.getString(SettingsKeys.KEY_TEMP_UNIT, SettingsKeys.DEFAULT_TEMP_UNIT));
        int temperature = prefs.getInt(SettingsKeys.KEY_CURRENT_TEMP, SettingsKeys.DEFAULT_CURRENT_TEMP);

        addLine(getString(R.string.weather), 28);
        addLine(degrees(temperature, celsius), 48);
        addLine(prefs.getString(AppState.TOP_TEXT_KEY, AppState.TOP_TEXT_DEFAULT), 20);
        addLine(prefs.getString(AppState.BOTTOM_TEXT_KEY, AppState.BOTTOM_TEXT_DEFAULT), 20);
        for (int day = 1; day <= FORECAST_KEYS.length; day++) {
            // The defaults come from today's temperature, e.g. 20 gives 17 and 23 when nothing is
            // stored.
            int min = prefs.getInt(FORECAST_KEYS[day - 1][0], ViewUtils.defaultMinTemp(temperature));
            int max = prefs.getInt(FORECAST_KEYS[day - 1][1], ViewUtils.defaultMaxTemp(temperature));
            addLine(ViewUtils.getForecastDayLabel(day) + "  " + degrees(min, celsius) + " / " + degrees(max, celsius), 20);
        }
    }

    /**
     * Stored values are Celsius; Fahrenheit is derived with ViewUtils.toFahrenheit.
     */
    private static String degrees(int celsiusValue, boolean celsius) {
        return celsius ? celsiusValue + "°C" : ViewUtils.toFahrenheit(celsiusValue) + "°F";
    }

    private void addLine(String text, int sizeSp) {
        TextView line = new TextView(this);
        line.setText(text);
        // A size without a unit is taken as sp; the vertical padding of 8 is in pixels.
        line.setTextSize(sizeSp);
        line.setTextColor(Color.WHITE);
        line.setGravity(Gravity.CENTER);
        line.setPadding(0, 8, 0, 8);
        content.addView(line);
    }
}
