/*
 * Checks how the launcher starts and how its main pager navigates. Before each test a dozen apps
 * are installed and a new launcher is started. On the main pager, page 1 is home, and pages 0 and
 * 2 each hold an inner tab pager. The tests click views or set pager items directly, call
 * TestDevice.settle() after each action, and then read pager positions, icon colours and the panel
 * state.
 */
package com.lw.revolutionarylauncher4;

import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lw.revolutionarylauncher4.widget.arrows.BatteryView;
import com.lw.revolutionarylauncher4.widget.icons.MusicIconView;
import com.lw.revolutionarylauncher4.widget.icons.WeatherIconView;
import com.lw.revolutionarylauncher4.themes.buttons.CircleButtonView;
import com.lw.revolutionarylauncher4.widget.AppsTitleView;
import com.lw.revolutionarylauncher4.widget.ClockView;
import com.lw.revolutionarylauncher4.widget.DigitalClockView;
import com.lw.revolutionarylauncher4.widget.FolderIconView;
import com.lw.revolutionarylauncher4.widget.QuickToggleView;
import com.lw.revolutionarylauncher4.widget.WeekCalendarView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start and navigation, through the launcher as it starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LauncherTest {

    /**
     * Replaced before every test, so no launcher state carries from one test to the next.
     */
    private Launcher launcher;

    /**
     * The apps are installed before the launcher is started, so they are already present when it
     * starts.
     */
    @Before
    public void start() {
        TestDevice.installDozenApps(RuntimeEnvironment.getApplication());
        launcher = TestDevice.start().get();
    }

    /**
     * Page indexes are those of the main pager: 0, 1 (home) and 2.
     */
    private View pageView(int page) {
        return Views.page(launcher, page);
    }

    @Test
    public void opensOnHomeWithItsWidgetsAndLauncherButtonsGoToTheirTabs() {
        // The launcher opens on the middle page, home, rather than on page 0.
        assertEquals(1, launcher.getMainPager().getCurrentItem());
        View home = pageView(1);
        // Each of these widget types must appear exactly once on home. The simple class name is
        // the assertion message, so a failure names the missing widget.
        for (Class<?> widget : new Class<?>[]{QuickToggleView.class, ClockView.class, DigitalClockView.class,
                WeekCalendarView.class, BatteryView.class, AppsTitleView.class}) {
            assertEquals(widget.getSimpleName(), 1, Views.all(home, widget).size());
        }
        // With the dozen apps installed, home is expected to show eleven folder icons.
        assertEquals(11, Views.all(home, FolderIconView.class).size());

        // Only the buttons under dockSeat are counted, and there must be exactly two.
        List<CircleButtonView> buttons = Views.all(home.findViewById(R.id.dockSeat), CircleButtonView.class);
        assertEquals(2, buttons.size());
        // The list order is not relied on, and left and right are chosen by screen x. If
        // buttons.get(0) is at x 100 and buttons.get(1) is at x 900, get(0) is left and get(1) is
        // right.
        CircleButtonView left = Views.screenX(buttons.get(0)) < Views.screenX(buttons.get(1)) ? buttons.get(0) : buttons.get(1);
        CircleButtonView right = left == buttons.get(0) ? buttons.get(1) : buttons.get(0);

        // The right button must lead to page 2 with its inner pager on tab 0. The left button must
        // lead to page 0 with its inner pager on tab 1.
        right.performClick();
        TestDevice.settle();
        assertEquals(2, launcher.getMainPager().getCurrentItem());
        assertEquals(0, Views.all(pageView(2), ViewPager.class).get(0).getCurrentItem());

        left.performClick();
        TestDevice.settle();
        assertEquals(0, launcher.getMainPager().getCurrentItem());
        assertEquals(1, Views.all(pageView(0), ViewPager.class).get(0).getCurrentItem());
    }

    @Test
    public void aTabSwitchColoursOnlyTheSelectedIcon() {
        // Page 2 is selected and settled before its views are looked up.
        launcher.getMainPager().setCurrentItem(2);
        TestDevice.settle();
        View weatherPage = pageView(2);
        ViewPager tabs = Views.all(weatherPage, ViewPager.class).get(0);
        WeatherIconView weather = Views.all(weatherPage, WeatherIconView.class).get(0);
        MusicIconView music = Views.all(weatherPage, MusicIconView.class).get(0);
        // The launcher's hex string is given a '#' prefix to form the theme colour. A hex of
        // "FF8800", for example, gives Color.parseColor("#FF8800").
        int theme = Color.parseColor("#" + launcher.getColorHex());

        // Only the icon of the selected tab takes the theme colour, and the other icon stays
        // white. Switching to tab 1 swaps the two colours.
        tabs.setCurrentItem(0);
        TestDevice.settle();
        assertEquals(theme, Views.iconColor(weather));
        assertEquals(Color.WHITE, Views.iconColor(music));

        tabs.setCurrentItem(1);
        TestDevice.settle();
        assertEquals(Color.WHITE, Views.iconColor(weather));
        assertEquals(theme, Views.iconColor(music));

        // A tab icon given no size has nothing to draw and draws nothing.
        assertTrue(Views.texts(new WeatherIconView(launcher, 0, 0, launcher.getColorHex())).isEmpty());
        assertTrue(Views.texts(new MusicIconView(launcher, 0, 0, launcher.getColorHex())).isEmpty());
    }

    @Test
    public void appsTitleOpensTheDrawerAndBackClosesIt() {
        // Launcher.slidingPanel is read as a static field, not through the launcher instance.
        Views.all(pageView(1), AppsTitleView.class).get(0).performClick();
        TestDevice.settle();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, Launcher.slidingPanel.getPanelState());

        // Back must collapse the drawer and leave the main pager on home.
        launcher.onBackPressed();
        TestDevice.settle();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, Launcher.slidingPanel.getPanelState());
        assertTrue(launcher.getMainPager().getCurrentItem() == 1);
    }
}
