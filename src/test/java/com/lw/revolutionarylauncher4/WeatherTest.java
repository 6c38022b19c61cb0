/*
 * Checks the weather widgets on the launcher's third host page, and the gauge's drawing, under
 * Robolectric with native graphics on a fixed 360x640dp xxhdpi screen. Before each test,
 * storeWeather writes 30 °C, a 20 to 28 forecast and two weather texts with commit, which saves
 * them synchronously so views built later read them. The first test takes the whole path: it
 * starts the launcher through TestDevice, switches pages, reads drawn texts through Views, taps to
 * change the unit and opens the details activity the launcher asked for. The other tests build a
 * GaugeView alone and catch its Canvas calls to read the arc sweep and the scale labels.
 */
package com.lw.revolutionarylauncher4;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;


import com.lw.revolutionarylauncher4.widget.gauge.GaugeView;
import com.lw.revolutionarylauncher4.widget.gauge.TemperatureView;
import com.lw.revolutionarylauncher4.widget.gauge.WeatherTextView;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.SettingsKeys;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.lw.revolutionarylauncher4.weatheractivity.WeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weather. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeatherTest {

    /**
     * Shared by the setup and the tests: the launcher reads its preferences from this context, and
     * its started activities are recorded here.
     */
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void storeWeather() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.installDozenApps(app);
        prefs = ViewUtils.getPreferences(app);
        prefs.edit().putInt(SettingsKeys.KEY_CURRENT_TEMP, 30).putString(SettingsKeys.KEY_TEMP_UNIT, "C")
                .putInt(SettingsKeys.KEY_FORECAST1_MIN, 20).putInt(SettingsKeys.KEY_FORECAST1_MAX, 28)
                .putString(AppState.TOP_TEXT_KEY, "Sunny spells").putString(AppState.BOTTOM_TEXT_KEY, "Wind 10 km/h")
                .commit();
    }

    /**
     * Used as the assertion message, so a failure lists every text the view drew.
     */
    private static String allTexts(View view) {
        return Views.texts(view).toString();
    }

    @Test
    public void weatherViewsShowTheStoredValuesTheUnitTapConvertsAndDetailsOpen() {
        Launcher launcher = TestDevice.start().get();
        // Host page 2 is the weather page; each switch is followed by settle so the pager's scroll
        // and any posted work finish before views are read.
        launcher.getMainPager().setCurrentItem(2);
        TestDevice.settle();
        Views.tabs(launcher, 2).setCurrentItem(0);
        View page = Views.page(launcher, 2);
        TestDevice.settle();
        TemperatureView temperature = Views.all(page, TemperatureView.class).get(0);
        GaugeView gauge = Views.all(page, GaugeView.class).get(0);
        WeatherTextView text = Views.all(page, WeatherTextView.class).get(0);
        assertTrue(allTexts(temperature), Views.texts(temperature).contains("30°C"));
        assertTrue(allTexts(gauge), Views.texts(gauge).contains("20-28°C"));
        assertTrue(allTexts(gauge), Views.texts(gauge).contains(ViewUtils.getForecastDayLabel(1)));
        assertTrue(allTexts(text), Views.texts(text).contains("Sunny spells"));
        assertTrue(allTexts(text), Views.texts(text).contains("Wind 10 km/h"));

        // A tap at the centre of the temperature is expected to flip the unit to F and redraw: 30
        // °C becomes 86 °F (30 × 9 / 5 + 32), and the forecast 20 to 28 becomes 68 to 82, since
        // 82.4 is shown without its fraction.
        Views.tap(temperature, temperature.getWidth() / 2f, temperature.getHeight() / 2f);
        TestDevice.settle();
        assertEquals("F", prefs.getString(SettingsKeys.KEY_TEMP_UNIT, null));
        assertTrue(allTexts(temperature), Views.texts(temperature).contains("86°F"));
        assertTrue(allTexts(gauge), Views.texts(gauge).contains("68-82°F"));

        Views.tap(text, text.getWidth() / 2f, text.getHeight() / 2f);
        // The text view's tap only asks for an activity; Robolectric records the Intent instead of
        // starting it, so the test builds WeatherActivity itself from that Intent.
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), details.getComponent().getClassName());
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class, details).setup().get();
        List<String> shown = new ArrayList<>();
        for (TextView line : Views.all(activity.getWindow().getDecorView(), TextView.class)) {
            shown.add(line.getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("86°F"));
        assertTrue(shown.toString(), shown.contains(ViewUtils.getForecastDayLabel(1) + "  68°F / 82°F"));
        assertTrue(shown.toString(), shown.contains("Sunny spells"));
    }

    /** The sweep of the gauge's value arc for a stored temperature. */
    private float sweepFor(int celsius, String unit) {
        prefs.edit().putInt(SettingsKeys.KEY_CURRENT_TEMP, celsius).putString(SettingsKeys.KEY_TEMP_UNIT, unit).commit();
        GaugeView gauge = new GaugeView(app, 600, 600, "d927d3", null);
        gauge.setBackgroundColor(0);
        gauge.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        gauge.layout(0, 0, 600, 600);
        // Lets work the gauge posted during construction run before it is drawn.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        final float[] sweep = {Float.NaN};
        gauge.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweepAngle, boolean useCenter, Paint paint) {
                // Only the arc that starts at 137 degrees is read as the value arc; its sweep is
                // negated, so readings above zero give positive numbers here. If no such arc is
                // drawn, NaN is returned and every comparison fails.
                if (start == 137f) {
                    sweep[0] = -sweepAngle;
                }
                super.drawArc(oval, start, sweepAngle, useCenter, paint);
            }
        });
        return sweep[0];
    }

    @Test
    public void gaugeAngleFollowsTheReadingOnBothSidesOfZeroUpToTheScaleEnds() {
        // On the Celsius scale, these pairs give half a degree of arc per degree: -20 gives -10
        // and 60 gives 30. Both 100 and -100 give plus or minus 40, the ends of the scale. In
        // Fahrenheit, 0 gives 8 and -40 gives -10.
        assertEquals(0f, sweepFor(0, "C"), 0.01f);
        assertEquals(-10f, sweepFor(-20, "C"), 0.01f);
        assertEquals(30f, sweepFor(60, "C"), 0.01f);
        assertEquals(40f, sweepFor(100, "C"), 0.01f);
        assertEquals(-40f, sweepFor(-100, "C"), 0.01f);
        assertEquals(8f, sweepFor(0, "F"), 0.01f);
        assertEquals(-10f, sweepFor(-40, "F"), 0.01f);
    }

    @Test
    public void fahrenheitScaleIsLabelledEvenlyBelowZero() {
        prefs.edit().putString(SettingsKeys.KEY_TEMP_UNIT, "F").commit();
        GaugeView gauge = new GaugeView(app, 600, 600, "d927d3", null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        gauge.layout(0, 0, 600, 600);
        List<String> labels = Views.texts(gauge);
        assertTrue(labels.toString(), labels.contains("-80"));
        // Labels are compared in drawing order: -40 must be drawn before -80, so the negative
        // labels step evenly below zero.
        assertTrue(labels.toString(), labels.indexOf("-40") < labels.indexOf("-80"));
    }
}
