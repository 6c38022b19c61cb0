/*
 * Robolectric tests of the app drawer. Each test installs a dozen apps plus a game labelled
 * "2048", then starts Launcher with the sliding panel expanded. The tests check the letter side
 * index, starting an app with a tap, the grid or list choice, search with its recent apps, and how
 * install and removal broadcasts change the drawer and the stored home tiles. openDrawer sets app,
 * launcher and list before every test. start can be called again to relaunch.
 */
package com.lw.revolutionarylauncher4;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.appslistview.AppListAdapter;
import com.lw.revolutionarylauncher4.database.AppDatabase;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.widget.AppIconView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, its search, and installs and removals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DrawerTest {

    private Application app;
    private Launcher launcher;
    private RecyclerView list;

    @Before
    public void openDrawer() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.installDozenApps(app);
        TestDevice.installApp(app, "com.example.game", "2048");
        start();
    }

    /**
     * Expands the panel and settles before looking the list up. A new launcher has its own views,
     * so list must be fetched again after each start.
     */
    private void start() {
        launcher = TestDevice.start().get();
        Launcher.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        TestDevice.settle();
        list = launcher.findViewById(R.id.app_list_recycler_view);
    }

    /**
     * Collects the text of each TextView under the side index, in the order Views.all returns
     * them.
     */
    private List<String> sideIndex() {
        List<String> letters = new ArrayList<>();
        for (TextView letter : Views.all(launcher.findViewById(R.id.sideIndex), TextView.class)) {
            letters.add(letter.getText().toString());
        }
        return letters;
    }

    /**
     * Returns the parent of the first AppIconView whose texts include the label; that parent is
     * the cell that takes the click. Returns null when no shown icon has the label, which the
     * assertNotNull checks below rely on.
     */
    private View appCell(String label) {
        for (AppIconView icon : Views.all(list, AppIconView.class)) {
            if (Views.texts(icon).contains(label)) {
                return (View) icon.getParent();
            }
        }
        return null;
    }

    @Test
    public void drawerListsTheAppsInLetterSectionsAndATapStartsOne() {
        // "#" comes first and holds the label that starts with a digit.
        assertEquals(Arrays.asList("#", "B", "C", "F", "G", "M", "P", "S"), sideIndex());
        appCell("Calculator").performClick();
        assertEquals("com.example.calculator",
                shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void sideIndexJumpsToItsLetter() {
        LinearLayout index = launcher.findViewById(R.id.sideIndex);
        // Each of the eight letters gets an equal share of the height, and 2.5 cells is the middle
        // of the third letter, C. With a height of 800 a cell is 100, the tap lands at y 250, and
        // the list should scroll to item 2.
        float cell = index.getHeight() / 8f;
        Views.tap(index, index.getWidth() / 2f, cell * 2.5f);
        TestDevice.settle();
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    private int appColumns() {
        // The first child of the list is a section that holds its own grid RecyclerView. The span
        // count of its layout manager is the number of app columns.
        RecyclerView section = Views.all(list.getChildAt(0), RecyclerView.class).get(0);
        return ((GridLayoutManager) section.getLayoutManager()).getSpanCount();
    }

    @Test
    public void listIconSwitchesToAListAndTheChoiceIsKept() {
        assertEquals(4, appColumns());
        launcher.findViewById(R.id.list_icon_iv).performClick();
        TestDevice.settle();
        assertEquals(1, appColumns());
        // A fresh launcher still shows one column, so the choice outlives the activity.
        start();
        assertEquals(1, appColumns());
    }

    @Test
    public void searchShowsRecentAppsFiltersAsYouTypeAndBackLeavesIt() {
        // Starting Camera first gives the recent-apps row one entry; tapping the search bar then
        // turns search on.
        appCell("Camera").performClick();
        launcher.findViewById(R.id.searchViewBack).performClick();
        TestDevice.settle();
        assertTrue(AppState.searchActive);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.recentApps).getVisibility());
        RecyclerView recent = Views.all(launcher.findViewById(R.id.recentApps), RecyclerView.class).get(0);
        assertEquals(1, recent.getAdapter().getItemCount());
        assertTrue(recent.getHeight() > 0);
        assertTrue(Views.texts(recent).contains("Camera"));

        EditText query = Views.all(launcher.findViewById(R.id.searchViewBack), EditText.class).get(0);
        // The upper-case "CAL" still finds Calculator and Calendar, and any query text hides the
        // recent apps.
        query.setText("CAL");
        TestDevice.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(appCell("Calculator"));
        assertNotNull(appCell("Calendar"));
        assertEquals(View.GONE, launcher.findViewById(R.id.recentApps).getVisibility());

        query.setText("zzz");
        TestDevice.settle();
        assertEquals(0, list.getAdapter().getItemCount());

        List<ImageView> icons = Views.all(launcher.findViewById(R.id.searchViewBack), ImageView.class);
        // The last ImageView in the search bar is taken as its clear button; clearing brings the
        // recent apps back.
        icons.get(icons.size() - 1).performClick();
        assertEquals("", query.getText().toString());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.recentApps).getVisibility());

        // Back leaves search, puts the normal AppListAdapter back on the list and keeps the panel
        // expanded.
        launcher.onBackPressed();
        TestDevice.settle();
        assertFalse(AppState.searchActive);
        assertTrue(list.getAdapter() instanceof AppListAdapter);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, Launcher.slidingPanel.getPanelState());
    }

    @Test
    public void anInstalledAppShowsUpAndARemovedOneLeavesTheHomeTiles() {
        TestDevice.installApp(app, "com.example.notes", "Notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        TestDevice.settle();
        assertTrue(sideIndex().contains("N"));

        shadowOf(app.getPackageManager()).deletePackage("com.example.browser");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.example.browser")));
        TestDevice.settle();
        // Reads the database directly, so the check is on the stored tiles rather than the views.
        // The first tile is now the game installed in openDrawer, and with the browser gone no "B"
        // section remains.
        AppDatabase db = new AppDatabase(app).open();
        String firstTile = db.loadItems(app).get(0).getPackageName();
        db.close();
        assertNotEquals("com.example.browser", firstTile);
        assertEquals("com.example.game", firstTile);
        assertFalse(sideIndex().contains("B"));
    }
}
