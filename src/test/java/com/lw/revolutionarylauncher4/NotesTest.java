/*
 * Drives the notes screen, which is tab 0 of the inner pager on main page 0. It covers adding,
 * editing and deleting notes, their survival across a restart, input checks and the in-app
 * keyboard. Helpers find the nested text fields, save through the save button, and read rows from
 * the notes list. stored() reads from the database and not from AppState.notes, so it checks what
 * was actually saved.
 */
package com.lw.revolutionarylauncher4;

import android.app.Application;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.database.AppDatabase;
import com.lw.revolutionarylauncher4.notes.Note;
import com.lw.revolutionarylauncher4.notes.NoteViews;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** Notes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NotesTest {

    private Application app;
    private Launcher launcher;
    private NoteViews notes;

    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.installDozenApps(app);
    }

    /**
     * Called again within a test to start a new launcher, which then loads its notes.
     */
    private void openNotes() {
        launcher = TestDevice.start().get();
        launcher.getMainPager().setCurrentItem(0);
        TestDevice.settle();
        Views.tabs(launcher, 0).setCurrentItem(0);
        TestDevice.settle();
        notes = launcher.getNotesView();
    }

    /**
     * The EditText must sit two levels down: child 0 of child 0 of the given layout. Any other
     * nesting throws ClassCastException.
     */
    private static EditText field(RelativeLayout input) {
        return (EditText) ((RelativeLayout) input.getChildAt(0)).getChildAt(0);
    }

    /**
     * Sets both fields and then saves, so every save sends the current title and the current
     * description together.
     */
    private void write(String title, String description) {
        field(notes.getTitleEditTextBV()).setText(title);
        field(notes.getDescriptionEditTextBV()).setText(description);
        notes.getSaveNoteButtonBV().performClick();
        TestDevice.settle();
    }

    /**
     * Opens and closes a separate database connection, and returns a new list on each call.
     */
    private ArrayList<Note> stored() {
        ArrayList<Note> stored = new ArrayList<>();
        AppDatabase db = new AppDatabase(app).open();
        db.loadNotes(stored);
        db.close();
        return stored;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out, and the
     * itemView access then throws.
     */
    private View row(int position) {
        RecyclerView list = Views.all(notes.getShowNotesBV(), RecyclerView.class).get(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The click listener may be on the row itself or on its first child, so whichever one has it
     * is used.
     */
    private View clickable(View row) {
        return row.hasOnClickListeners() ? row : ((RelativeLayout) row).getChildAt(0);
    }

    @Test
    public void addEditAndDeleteNotesThatOutliveARestart() {
        openNotes();
        // With no notes, the start button is shown. After the first save the list is shown, and
        // further notes are added from the heading button.
        assertEquals(View.VISIBLE, notes.getAddNoteStartButtonBV().getVisibility());
        notes.getAddNoteStartButtonBV().performClick();
        write("Shopping", "Milk");
        assertEquals(View.VISIBLE, notes.getShowNotesBV().getVisibility());
        notes.getAddNoteHeadingButtonBV().performClick();
        write("Calls", "Call Bob");
        assertEquals(2, stored().size());

        // Tapping row 0 loads that note into the fields. Saving under the same title must update
        // the note, because only one note, "Milk and bread", remains after the restart.
        clickable(row(0)).performClick();
        assertEquals("Milk", field(notes.getDescriptionEditTextBV()).getText().toString());
        write("Shopping", "Milk and bread");

        // A long press on row 1 opens a confirm dialog in AppState.dialogContainer. The parent of
        // the TextView whose text matches R.string.yes is clicked to confirm.
        clickable(row(1)).performLongClick();
        assertEquals(View.VISIBLE, AppState.dialogContainer.getVisibility());
        for (android.widget.TextView text : Views.all(AppState.dialogContainer, android.widget.TextView.class)) {
            if (app.getString(R.string.yes).contentEquals(text.getText())) {
                ((View) text.getParent()).performClick();
            }
        }
        TestDevice.settle();

        // After the restart exactly one note remains: the deletion and the edit were both saved.
        openNotes();
        assertEquals(1, AppState.notes.size());
        assertEquals("Shopping", AppState.notes.get(0).getTitle());
        assertEquals("Milk and bread", AppState.notes.get(0).getDescription());
        assertEquals(View.VISIBLE, notes.getShowNotesBV().getVisibility());
    }

    @Test
    public void anEmptyDescriptionIsRefusedAndAnEmptyTitleBecomesNoTitle() {
        openNotes();
        notes.getAddNoteStartButtonBV().performClick();
        // A note with an empty description shows the please_write toast and saves nothing.
        write("Plans", "");
        assertEquals(app.getString(R.string.please_write), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().size());

        // A note with an empty title is saved under the no_title string.
        write("", "Something");
        assertEquals(app.getString(R.string.no_title), stored().get(0).getTitle());
    }

    /** Taps the key of the given code on the keyboard's screen. */
    private static void press(KeyboardView keyboard, int code) {
        // The first key whose primary code matches is tapped at its centre, in view coordinates.
        // With paddingLeft 0, key.x 100 and width 60, x = 0 + 100 + 30 = 130.
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                Views.tap(keyboard, keyboard.getPaddingLeft() + key.x + key.width / 2f,
                        keyboard.getPaddingTop() + key.y + key.height / 2f);
                return;
            }
        }
        // The test fails if the current keyboard has no key with that code.
        throw new AssertionError("no key " + code);
    }

    @Test
    public void theInAppKeyboardTypesIntoTheNoteFieldsWhenItIsOn() {
        // The preference is set and committed before the launcher starts.
        ViewUtils.getPreferences(app).edit().putBoolean(ViewUtils.CUSTOM_KEYBOARD_KEY, true).commit();
        openNotes();
        notes.getAddNoteStartButtonBV().performClick();
        EditText title = field(notes.getTitleEditTextBV());
        title.requestFocus();
        KeyboardView keyboard = launcher.findViewById(R.id.keyboardview);
        TestDevice.settle();
        // Focusing a note field must make the keyboard visible.
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        press(keyboard, 'h');
        press(keyboard, 'i');
        assertEquals("hi", title.getText().toString());

        EditText description = field(notes.getDescriptionEditTextBV());
        description.requestFocus();
        press(keyboard, 'o');
        // -5 is Keyboard.KEYCODE_DELETE. It removes the typed 'o', so only "k" remains.
        press(keyboard, -5);
        press(keyboard, 'k');
        assertEquals("k", description.getText().toString());
    }
}
