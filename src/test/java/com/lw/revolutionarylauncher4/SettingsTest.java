/*
 * Checks the settings dialog and the long-press and tap handlers on home. longPress produces a
 * real long press by holding a DOWN touch while the main looper advances one second. shownSettings
 * asserts that the latest dialog is the settings dialog and that it is showing. The tests open the
 * dialog either by long press or through Launcher.onHomeLongPress, change a setting, and then
 * check both the stored preference and its effect.
 */
package com.lw.revolutionarylauncher4;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.lw.revolutionarylauncher4.utils.AppSettings;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.lw.revolutionarylauncher4.widget.ClockView;
import com.lw.revolutionarylauncher4.widget.SpinnerRingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings dialog, and the long-press and tap hooks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsTest {

    private Application app;
    private Launcher launcher;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.installDozenApps(app);
        launcher = TestDevice.start().get();
    }

    /**
     * The DOWN and UP events share one down time and the view's centre point. One second of looper
     * time passes between them.
     */
    private static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Fails unless the latest dialog is showing and carries the settings title.
     */
    private AlertDialog shownSettings() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.settings_title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void longPressOnEmptyHomeOrOnAWidgetOpensTheSettings() {
        // A long press on empty home and a long press on a widget both open the dialog. The first
        // dialog is dismissed before the second long press.
        longPress(launcher.findViewById(R.id.fragmentHomeBase));
        shownSettings().dismiss();

        longPress(Views.all(launcher.findViewById(R.id.fragmentHomeBase), ClockView.class).get(0));
        shownSettings();
    }

    @Test
    public void aChosenPlayerIsSavedAndStartedFromTheSongListButton() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Launcher.onHomeLongPress();
        // The first Spinner lists the players, with the default player selected at first. Choosing
        // the entry labelled "Maps" must save the package com.example.maps under MUSIC_PLAYER_KEY.
        Spinner players = Views.all(shownSettings().getWindow().getDecorView(), Spinner.class).get(0);
        assertEquals(app.getString(R.string.settings_default_player), players.getSelectedItem());
        for (int i = 0; i < players.getCount(); i++) {
            if ("Maps".equals(players.getItemAtPosition(i))) {
                players.setSelection(i);
            }
        }
        TestDevice.settle();
        assertEquals("com.example.maps", ViewUtils.getPreferences(app).getString(AppSettings.MUSIC_PLAYER_KEY, null));

        // With a player chosen, the song list button must start that package.
        launcher.getMusicView().getSongsListButtonView().performClick();
        assertEquals("com.example.maps", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theSpinnerSettingDecidesWhetherTheRingTurnsWithTheMusic() {
        launcher.getMainPager().setCurrentItem(2);
        TestDevice.settle();
        SpinnerRingView ring = Views.all(launcher.getMainPager(), SpinnerRingView.class).get(0);
        // With the setting at its default, music playing gives the ring an animation.
        Launcher.viewRegistry.setMusicPlaying(true);
        assertNotNull(ring.getAnimation());

        Launcher.onHomeLongPress();
        // The second CheckBox in the dialog is the spinner setting. One click stores false under
        // spinnerEnabledKey, and after that the ring gets no animation when music plays.
        CheckBox spinner = Views.all(shownSettings().getWindow().getDecorView(), CheckBox.class).get(1);
        spinner.performClick();
        assertEquals(false, ViewUtils.getPreferences(app).getBoolean(AppState.spinnerEnabledKey, true));
        Launcher.viewRegistry.setMusicPlaying(true);
        assertNull(ring.getAnimation());
    }

    @Test
    public void aTapOnEmptyHomeClosesWhatIsOpenOverThePages() {
        // A bare RelativeLayout is added to the overlay, and the overlay is made visible.
        RelativeLayout panel = new RelativeLayout(launcher);
        AppState.overlay.addView(panel);
        AppState.overlay.setVisibility(View.VISIBLE);
        // A tap at (10, 400) on the home base must remove every child from the overlay and set it
        // to GONE.
        Views.tap(launcher.findViewById(R.id.fragmentHomeBase), 10, 400);
        TestDevice.settle();
        assertEquals(View.GONE, AppState.overlay.getVisibility());
        assertEquals(0, AppState.overlay.getChildCount());
    }
}
