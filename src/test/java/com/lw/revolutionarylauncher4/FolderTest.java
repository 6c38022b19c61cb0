/*
 * Robolectric tests of home-screen folders: making one from a tile's popup menu, adding apps
 * through the folder's add button, starting an app from the open folder, renaming it and removing
 * an app. Direct checks of how AppDatabase stores folders are included too. Each test installs a
 * dozen apps first, and the UI steps go through the static AppState.popupContainer and
 * AppState.overlay. Results are checked against the database, read fresh by storedTiles, and
 * against relaunched launchers.
 */
package com.lw.revolutionarylauncher4;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.database.AppDatabase;
import com.lw.revolutionarylauncher4.folder.FolderGridView;
import com.lw.revolutionarylauncher4.folder.FolderItem;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.widget.AppIconView;
import com.lw.revolutionarylauncher4.widget.FolderIconView;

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
import static org.robolectric.Shadows.shadowOf;

/** Folders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FolderTest {

    private Application app;

    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.installDozenApps(app);
    }

    private static List<String> labels(List<AppItem> items) {
        List<String> labels = new ArrayList<>();
        for (AppItem item : items) {
            labels.add(item.getLabel());
        }
        return labels;
    }

    /**
     * Opens, reads and closes a new AppDatabase on each call, so the assertion sees what was
     * written rather than what the views hold.
     */
    private List<AppItem> storedTiles() {
        AppDatabase db = new AppDatabase(app).open();
        List<AppItem> tiles = db.loadItems(app);
        db.close();
        return tiles;
    }

    /**
     * Clicks the first TextView whose text equals the label, or its parent row when the text has
     * no click listener of its own. If no text matches, the test fails naming the missing row.
     */
    private static void clickRowLabelled(View root, String label) {
        for (TextView text : Views.all(root, TextView.class)) {
            if (label.equals(text.getText().toString())) {
                (text.hasOnClickListeners() ? text : (View) text.getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void makeAFolderAddTwoAppsOpenItAndStartOne() {
        Launcher launcher = TestDevice.start().get();
        // The first dock tile is the Browser tile, so the new folder starts with Browser in it.
        FolderIconView tile = Views.all(launcher.findViewById(R.id.dockSeat), FolderIconView.class).get(0);
        tile.performLongClick();
        clickRowLabelled(AppState.popupContainer, app.getString(R.string.make_folder));
        assertEquals(AppState.TYPE_FOLDER, storedTiles().get(0).getType());

        tile.performClick();
        TestDevice.settle();
        assertEquals(View.VISIBLE, AppState.overlay.getVisibility());
        // The add button is the ImageView whose drawable was made from R.drawable.add.
        for (ImageView image : Views.all(AppState.overlay, ImageView.class)) {
            if (image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.add) {
                image.performClick();
            }
        }
        TestDevice.settle();
        clickRowLabelled(AppState.popupContainer, "Calculator");
        clickRowLabelled(AppState.popupContainer, "Camera");
        TestDevice.settle();
        // Three boxes are checked: Browser, already in the folder, and the two apps just picked.
        assertEquals(3, Views.all(AppState.popupContainer, CheckBox.class).stream().filter(CheckBox::isChecked).count());
        Views.all(AppState.popupContainer, FolderGridView.class).get(0).performClick();
        TestDevice.settle();
        assertEquals(View.GONE, AppState.popupContainer.getVisibility());
        // Tapping the grid closes the picker and stores the three apps in that order.
        assertEquals(Arrays.asList("Browser", "Calculator", "Camera"), labels(storedTiles().get(0).getFolderItems()));

        // Inside this loop, app names the icon, not the Application field.
        for (AppIconView app : Views.all(AppState.overlay, AppIconView.class)) {
            if (Views.texts(app).contains("Camera")) {
                app.performClick();
            }
        }
        assertEquals("com.example.camera", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());

        // A relaunched launcher rebuilds the tile from storage as a folder with its three apps.
        launcher = TestDevice.start().get();
        FolderIconView restored = Views.all(launcher.findViewById(R.id.dockSeat), FolderIconView.class).get(0);
        assertEquals(AppState.TYPE_FOLDER, restored.getTag(R.string.TAG_APP_TYPE));
        assertEquals(3, ((List<?>) restored.getTag(R.string.TAG_FOLDER_LIST)).size());
    }

    /**
     * Focuses the field, sets the text and sends the Done editor action; each rename below goes
     * through these steps.
     */
    private static void rename(EditText name, String to) {
        name.requestFocus();
        name.setText(to);
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void theOpenPanelRenamesTwiceAndRemovesALongPressedApp() {
        Launcher launcher = TestDevice.start().get();
        // The first start stores the default tiles. Slot 0 is then made a folder named "Folder"
        // holding Browser and Clock, and the second start loads it.
        AppDatabase db = new AppDatabase(app).open();
        db.insertFolder(0, "com.example.browser", "com.example.browser.Main", "Browser", "Folder");
        db.addToFolder(0, "Clock", "com.example.clock", "com.example.clock.Main", "Folder");
        db.close();
        launcher = TestDevice.start().get();
        FolderIconView tile = Views.all(launcher.findViewById(R.id.dockSeat), FolderIconView.class).get(0);
        tile.performClick();
        TestDevice.settle();
        EditText name = Views.all(AppState.overlay, EditText.class).get(0);
        assertEquals("Folder", name.getText().toString());
        rename(name, "Trips");
        // A rename updates both the stored folder id and the tile's tag. It leaves the field
        // enabled, so a second rename, now starting from "Trips", works too.
        assertEquals("Trips", storedTiles().get(0).getFolderId());
        assertEquals("Trips", tile.getTag(R.string.TAG_FOLDER_ID));
        assertEquals(true, name.isEnabled());
        rename(name, "Travel");
        assertEquals("Travel", storedTiles().get(0).getFolderId());
        assertEquals(Arrays.asList("Browser", "Clock"), labels(storedTiles().get(0).getFolderItems()));

        // A second long press on the last app, its menu still open, leaves the folder's apps alone.
        Views.all(AppState.overlay, AppIconView.class).get(1).performLongClick();
        Views.all(AppState.overlay, AppIconView.class).get(1).performLongClick();
        // Checks the in-memory tiles, not the database, after the repeated long press.
        assertEquals(Arrays.asList("Browser", "Clock"), labels(AppState.tiles.get(0).getFolderItems()));
        clickRowLabelled(AppState.popupContainer, app.getString(R.string.remove_from_folder));
        // Removing the long-pressed app, Clock at index 1, leaves only Browser stored.
        assertEquals(Arrays.asList("Browser"), labels(storedTiles().get(0).getFolderItems()));
    }

    @Test
    public void storedFolderRules() {
        AppDatabase db = new AppDatabase(app).open();
        List<AppItem> tiles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            tiles.add(new AppItem(i, "com.example.phone", "com.example.phone.Main", null, AppState.TYPE_APP, "", "Phone"));
        }
        db.saveAppState(tiles, app);
        db.insertFolder(1, "com.example.maps", "com.example.maps.Main", "Maps", "Folder");
        db.insertFolder(2, "com.example.files", "com.example.files.Main", "Files", "Folder");
        // A second folder named "Folder" is stored as "Folder 2", so names stay unique.
        assertEquals("Folder 2", db.loadItems(app).get(2).getFolderId());

        FolderItem a = new FolderItem();
        a.setFolderId("Folder");
        a.setLabel("Clock");
        FolderItem b = new FolderItem();
        b.setFolderId("Folder");
        b.setLabel("Camera");
        // Items are keyed by folder id. Replacing the items of "Folder" in slot 1 gives Clock and
        // Camera in list order, while "Folder 2" keeps Files.
        db.deleteFolderItems("Folder");
        db.insertFolderItems(Arrays.asList(a, b));
        assertEquals(Arrays.asList("Clock", "Camera"), labels(db.loadItems(app).get(1).getFolderItems()));
        assertEquals(Arrays.asList("Files"), labels(db.loadItems(app).get(2).getFolderItems()));

        // Index 0 removes Clock; Maps is then added after Camera.
        db.removeFromFolder(0, "Folder");
        db.addToFolder(1, "Maps", "com.example.maps", "com.example.maps.Main", "Folder");
        assertEquals(Arrays.asList("Camera", "Maps"), labels(db.loadItems(app).get(1).getFolderItems()));

        // The rename changes the tile's name, and its items follow it to "Trips".
        db.renameFolder("Folder", "Trips");
        AppItem renamed = db.loadItems(app).get(1);
        assertEquals("Trips", renamed.getName());
        assertEquals(Arrays.asList("Camera", "Maps"), labels(renamed.getFolderItems()));
        db.close();
    }
}
