/*
 * Robolectric tests of the launcher's home page. They cover the home tiles and how stored tiles
 * win over the default list, and the brightness buttons with and without the write-settings grant.
 * The wifi and airplane-mode quick toggles, the digital clock, the week dial and the battery gauge
 * are tested too. Each test installs a dozen apps, starts Launcher, and drives views by click or
 * by taps at points worked out from the view's own width and height. Results are read from the
 * next started intent, system settings, the WifiManager, drawn pixels or the texts a view shows.
 */
package com.lw.revolutionarylauncher4;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.lw.revolutionarylauncher4.database.AppDatabase;
import com.lw.revolutionarylauncher4.widget.arrows.BatteryView;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.widget.DigitalClockView;
import com.lw.revolutionarylauncher4.widget.FolderIconView;
import com.lw.revolutionarylauncher4.widget.QuickToggleView;
import com.lw.revolutionarylauncher4.widget.WeekCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tiles, brightness, quick toggles, clocks and calendar, battery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeTest {

    private Application app;

    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.installDozenApps(app);
    }

    /**
     * Each call takes the next started intent off Robolectric's queue, so a second call returns a
     * later one.
     */
    private Intent nextStarted(Launcher launcher) {
        return shadowOf(launcher).getNextStartedActivity();
    }

    private View homePage(Launcher launcher) {
        return launcher.findViewById(R.id.fragmentHomeBase);
    }

    @Test
    public void tilesAreInstalledAppsKeptInTheDatabaseAndATapStartsOne() {
        Launcher launcher = TestDevice.start().get();
        List<FolderIconView> tiles = Views.all(launcher.findViewById(R.id.sliding_layout_base), FolderIconView.class);
        // Eleven tiles appear on screen and the same eleven are stored, with Browser first.
        // Tapping the first dock tile starts its Main activity.
        assertEquals(11, tiles.size());

        AppDatabase db = new AppDatabase(app).open();
        List<AppItem> stored = db.loadItems(app);
        db.close();
        assertEquals(11, stored.size());
        assertEquals("Browser", stored.get(0).getLabel());

        FolderIconView first = Views.all(launcher.findViewById(R.id.dockSeat), FolderIconView.class).get(0);
        first.performClick();
        assertEquals(new ComponentName("com.example.browser", "com.example.browser.Main"),
                nextStarted(launcher).getComponent());
    }

    @Test
    public void storedTilesWinOverTheDefaultList() {
        List<AppItem> mine = new ArrayList<>();
        // Eleven stored Phone tiles are in place before the start, so the first dock tile starts
        // Phone, not the Browser of the default list.
        for (int i = 0; i < 11; i++) {
            mine.add(new AppItem(i, "com.example.phone", "com.example.phone.Main", null, AppState.TYPE_APP, "", "Phone"));
        }
        AppDatabase db = new AppDatabase(app).open();
        db.saveAppState(mine, app);
        db.close();

        Launcher launcher = TestDevice.start().get();
        Views.all(launcher.findViewById(R.id.dockSeat), FolderIconView.class).get(0).performClick();
        assertEquals("com.example.phone", nextStarted(launcher).getComponent().getPackageName());
    }

    private ImageView brightnessButton(Launcher launcher, int drawable) {
        // Finds a button by the resource its drawable was made from, and fails the test if none
        // matches.
        for (ImageView image : Views.all(homePage(launcher), ImageView.class)) {
            if (image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == drawable) {
                return image;
            }
        }
        throw new AssertionError("no brightness button");
    }

    /**
     * Sets the write-settings app op for this app's uid and package. MODE_ALLOWED lets the buttons
     * change the setting, while MODE_ERRORED sends them to the settings screen instead.
     */
    private void allowWriteSettings(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Application.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private int brightness() {
        // Returns -1 when no brightness is stored.
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    @Test
    public void brightnessStepsByTwentyFiveWithinItsBounds() {
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 240);
        Launcher launcher = TestDevice.start().get();
        ImageView plus = brightnessButton(launcher, R.drawable.plus_white);
        ImageView minus = brightnessButton(launcher, R.drawable.minus_white);

        // Steps are 25 with a cap of 255: 240 + 25 = 265 ends at 255, which is also full window
        // brightness of 1.0. The brightness mode is switched to manual.
        plus.performClick();
        assertEquals(255, brightness());
        assertEquals(1f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        minus.performClick();
        assertEquals(230, brightness());
        // From 230, eight presses reach 30. The next press would give 5, but the value ends at 25,
        // and the last press leaves it there.
        for (int i = 0; i < 10; i++) {
            minus.performClick();
        }
        assertEquals(25, brightness());
    }

    @Test
    public void withoutTheWriteGrantBrightnessOpensItsSettingsScreen() {
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        Launcher launcher = TestDevice.start().get();
        brightnessButton(launcher, R.drawable.plus_white).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextStarted(launcher).getAction());
    }

    @Test
    public void wifiToggleSwitchesWifiAndItsIconFollows() {
        WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        Launcher launcher = TestDevice.start().get();
        QuickToggleView toggles = Views.all(homePage(launcher), QuickToggleView.class).get(0);
        int width = toggles.getWidth();
        // The tap point follows the toggle row's width. A unit is width / 60, and the wifi icon
        // sits a quarter of the width plus 1.5 units in, one unit above the middle. A width of 600
        // gives a unit of 10 and x = 150 + 15 = 165.
        int unit = width / 60;
        float wifiX = (width >> 2) + unit * 3 / 2f;
        float iconY = toggles.getHeight() / 2f - unit;

        Views.tap(toggles, wifiX, iconY);
        assertTrue(wifi.isWifiEnabled());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        TestDevice.settle();
        // Above the word on the icon.
        int iconTop = (int) (iconY - unit * 1.6f);
        // iconTop is 1.6 units above the tap point, which is 16 px for a width of 600. That pixel
        // takes the launcher colour while wifi is on and turns white once it is off.
        assertEquals(Color.parseColor("#" + launcher.getColorHex()), Views.pixel(toggles, (int) wifiX, iconTop));

        // The left edge of the drawn icon switches it too.
        Views.tap(toggles, wifiX - unit * 2, iconY);
        assertFalse(wifi.isWifiEnabled());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        TestDevice.settle();
        assertEquals(Color.WHITE, Views.pixel(toggles, (int) wifiX, iconTop));
    }

    @Test
    public void airplaneModeTapOpensItsSettings() {
        Launcher launcher = TestDevice.start().get();
        QuickToggleView toggles = Views.all(homePage(launcher), QuickToggleView.class).get(0);
        int width = toggles.getWidth();
        // Airplane mode is at nine tenths of the width, at the same height as the wifi icon: half
        // the height less width / 60.
        Views.tap(toggles, width - width / 10f, toggles.getHeight() / 2f - width / 60f);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextStarted(launcher).getAction());
    }

    @Test
    public void digitalClockShowsTheTimeAfterAMinuteAndATapOpensTheClock() {
        Launcher launcher = TestDevice.start().get();
        DigitalClockView clock = Views.all(homePage(launcher), DigitalClockView.class).get(0);
        // Runs the main looper's posted work due in the next 61 seconds, then sends a time tick,
        // so the clock's delayed refresh has run before its text is read.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestDevice.settle();
        Calendar now = Calendar.getInstance();
        String minutes = String.format("%02d", now.get(Calendar.MINUTE));
        assertTrue(Views.texts(clock).get(0), Views.texts(clock).get(0).endsWith(": " + minutes));
        // In the launcher's font.
        final List<Typeface> fonts = new ArrayList<>();
        // A Canvas whose drawTextOnPath only records the paint's typeface. The first call draws
        // the time, so that typeface must be the launcher's own.
        clock.draw(new Canvas(Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawTextOnPath(String text, Path path, float h, float v, Paint paint) {
                fonts.add(paint.getTypeface());
            }
        });
        assertSame(launcher.getTypeface(), fonts.get(0));

        // The middle of the clock lies inside its tap area and opens the alarms screen.
        Views.tap(clock, clock.getWidth() / 2f, clock.getHeight() / 2f);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextStarted(launcher).getAction());
    }

    @Test
    public void weekDialShowsTodayAndATapOpensTheCalendar() {
        Launcher launcher = TestDevice.start().get();
        WeekCalendarView dial = Views.all(homePage(launcher), WeekCalendarView.class).get(0);
        List<String> shown = Views.texts(dial);
        Calendar today = Calendar.getInstance();
        // Today's day of the month and the year both appear among the dial's texts.
        assertTrue(shown.toString(), shown.contains(String.valueOf(today.get(Calendar.DAY_OF_MONTH))));
        assertTrue(shown.toString(), shown.contains(String.valueOf(today.get(Calendar.YEAR))));

        Views.tap(dial, dial.getWidth() / 2f, dial.getHeight() / 10f);
        // A tap near the top opens an intent whose selector carries the calendar app category.
        assertEquals(Intent.CATEGORY_APP_CALENDAR, nextStarted(launcher).getSelector().getCategories().iterator().next());
    }

    @Test
    public void batteryGaugeFollowsTheBatteryAndATapOpensItsSettings() {
        Launcher launcher = TestDevice.start().get();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 42);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        // The broadcast is sticky, so a receiver registered before or after it still gets level 42
        // of 100, charging. The gauge then shows "42%" and "Charging".
        app.sendStickyBroadcast(battery);
        TestDevice.settle();
        BatteryView gauge = Views.all(homePage(launcher), BatteryView.class).get(0);
        List<String> shown = Views.texts(gauge);
        assertTrue(shown.toString(), shown.contains("42%"));
        assertTrue(shown.toString(), shown.contains("Charging"));

        // A tap a third of the way down the gauge opens the battery usage summary.
        Views.tap(gauge, gauge.getWidth() / 2f, gauge.getHeight() / 3f);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, nextStarted(launcher).getAction());
    }
}
