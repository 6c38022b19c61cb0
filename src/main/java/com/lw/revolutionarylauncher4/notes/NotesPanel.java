/*
 * Builds and drives the notes screen. buildLayout loads every saved note from AppDatabase into
 * AppState.notes and creates a start button, an add/edit dialog with title and description inputs
 * and a save button, and a list view with a header, an add button and a RecyclerView backed by
 * NotesAdapter. It then registers these views in a NoteViewsHolder. Tapping a row opens the dialog
 * in edit mode, and long-pressing one puts a yes/no delete prompt in AppState.dialogContainer.
 * AppState.editing and selectedNoteId decide whether saving updates or inserts, and each database
 * change reloads AppState.notes before the adapter is notified.
 */
package com.lw.revolutionarylauncher4.notes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.database.AppDatabase;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.lw.revolutionarylauncher4.utils.WrapContentGridLayoutManager;
import com.lw.revolutionarylauncher4.frame.CornerFrameView;

import java.util.ArrayList;

public class NotesPanel {
    private final Context context;
    private final int width;
    private final int height;
    private final Activity activity;


    private final int padding;
    private RecyclerView notesList;
    private NotesAdapter adapter;
    private RelativeLayout titleInput;
    private RelativeLayout descriptionInput;
    /**
     * Database id of the note opened by a row tap. The save handler reads it only while
     * AppState.editing is true, and it stays -1 until a row is tapped.
     */
    private int selectedNoteId = -1;
    private WrapContentGridLayoutManager layoutManager;
    /**
     * Hex color for the header font and the delete prompt's frame. setColor replaces it, and
     * prompts built afterwards use the new value.
     */
    private String color;
    private Typeface typeface;
    private TextView headerView;


    /**
     * Only stores its arguments; no view exists until buildLayout runs, and updateTypeface and
     * setColor use the list and its layout manager without null checks.
     */
    public NotesPanel(Context context, Activity activity, SharedPreferences prefs, String color, int width, int height, int padding, Typeface typeface) {
        this.context = context;
        this.activity = activity;
        this.color = color;
        this.width = width;
        this.height = height;

        this.typeface = typeface;

        this.padding = padding;


    }

    /**
     * Builds a yes/no prompt that deletes the note whose database id is noteId. At screenWidth =
     * 1080 the frame is 810 by 607, margin is 27, and the title strip is 594 by 121.
     */
    private RelativeLayout createDeleteDialog(Context context, int screenWidth, String colorHex, Typeface typeface, int noteId) {
        // The context and typeface parameters shadow the fields of the same names, so everything
        // below, including both click listeners, uses the parameters.
        int margin = screenWidth / 40;
        int frameWidth = screenWidth * 3 / 4;
        int frameHeight = frameWidth * 3 / 4;
        RelativeLayout frame = new CornerFrameView(context, frameWidth, frameHeight, colorHex);
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        frame.setLayoutParams(frameParams);
        // Adding the rule after setLayoutParams still takes effect, because the frame holds this
        // same params object.
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        frame.setBackgroundColor(Color.TRANSPARENT);


        RelativeLayout dialog = new RelativeLayout(context);
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(frameWidth - (8 * margin), frameHeight / 5);
        dialog.setLayoutParams(dialogParams);
        dialog.setBackgroundColor(Color.BLACK);
        // The title strip sits 4 margins in from the left and 5 margins down: at margin = 27 that
        // is x = 108 and y = 135.
        dialog.setX(4 * margin);
        dialog.setY(5 * margin);
        frame.addView(dialog);


        TextView title = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleParams);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        title.setText(context.getResources().getString(R.string.delete_note));
        title.setTextColor(Color.WHITE);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);
        title.setGravity(Gravity.CENTER);
        ViewUtils.applyFont(title, 14, AppState.instance.getThemeIndex(), AppState.instance.getAccentColor(), typeface, Typeface.BOLD);

        dialog.addView(title);

        RelativeLayout dialogbuttons = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(frameWidth - (10 * margin), (frameHeight / 7));


        dialogbuttons.setLayoutParams(buttonsParams);
        buttonsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dialogbuttons.setBackgroundColor(Color.TRANSPARENT);
        // Places the button row near the bottom of the frame. With frameHeight = 607 and margin =
        // 27, y is 455 - 67 = 388.
        dialogbuttons.setY(((6 * frameHeight / 8) - (5 * margin / 2)));
        frame.addView(dialogbuttons);

        RelativeLayout yes = new RelativeLayout(context);
        // Each button is (frameWidth - 13 margins) / 2 wide inside a row of frameWidth - 10 margins.
        // At frameWidth = 810 that gives two 229-wide buttons in a 540-wide row, with a gap between
        // them.
        RelativeLayout.LayoutParams yesParams = new RelativeLayout.LayoutParams((frameWidth - (13 * margin)) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        yes.setLayoutParams(yesParams);
        yesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        yes.setBackgroundColor(Color.BLACK);

        dialogbuttons.addView(yes);
        ViewUtils.applyBackground(yes, "80" + AppState.instance.getHexColor(), AppState.instance.getHexColor(), 2, 10);

        TextView yesText = new TextView(context);
        RelativeLayout.LayoutParams yesTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        yesText.setLayoutParams(yesTextParams);
        yesTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        yesText.setText(context.getResources().getString(R.string.yes));
        yesText.setTextColor(Color.WHITE);
        yesText.setEllipsize(TextUtils.TruncateAt.END);
        yesText.setMaxLines(1);
        yesText.setGravity(Gravity.CENTER);

        yes.addView(yesText);
        ViewUtils.applyFont(yesText, 12, AppState.instance.getThemeIndex(), AppState.instance.getAccentColor(), typeface, Typeface.NORMAL);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the note, then reloads into the same AppState.notes list the adapter
                // holds, so notifyDataSetChanged at the end shows the list without the removed
                // note.
                AppDatabase db = new AppDatabase(context);
                db.open();
                db.deleteNote(noteId);
                db.loadNotes(AppState.notes);
                db.close();

                if (AppState.dialogContainer != null)
                    AppState.dialogContainer.setVisibility(View.GONE);

                // When the last note is gone, the list view is hidden and the start button is
                // shown in its place.
                if (AppState.notes.size() == 0) {
                    AppState.instance.getNoteViews().getShowNotesBV().setVisibility(View.GONE);
                    AppState.instance.getNoteViews().getAddNoteStartButtonBV().setVisibility(View.VISIBLE);

                }
                adapter.notifyDataSetChanged();

            }
        });

        RelativeLayout noButton = new RelativeLayout(context);
        RelativeLayout.LayoutParams noParams = new RelativeLayout.LayoutParams((frameWidth - (13 * (margin))) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        noButton.setLayoutParams(noParams);
        noParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        noButton.setBackgroundColor(Color.BLACK);

        dialogbuttons.addView(noButton);
        ViewUtils.applyBackground(noButton, "80" + AppState.instance.getHexColor(), AppState.instance.getHexColor(), 2, 10);

        TextView noText = new TextView(context);
        RelativeLayout.LayoutParams noTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        noText.setLayoutParams(noTextParams);
        noTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        noText.setText(context.getResources().getString(R.string.no));
        noText.setTextColor(Color.WHITE);
        noText.setEllipsize(TextUtils.TruncateAt.END);
        noText.setMaxLines(1);
        noText.setGravity(Gravity.CENTER);

        noButton.addView(noText);

        ViewUtils.applyFont(noText, 12, AppState.instance.getThemeIndex(), AppState.instance.getAccentColor(), typeface, Typeface.NORMAL);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the prompt without touching the database.
                if (AppState.dialogContainer != null)
                    AppState.dialogContainer.setVisibility(View.GONE);
            }
        });

        return frame;
    }

    /**
     * Replaces AppState.notes with a new list and fills it from the database before the adapter is
     * created, so the adapter and every later loadNotes call share that one list.
     */
    public void buildLayout(NoteViewsHolder v) {

        AppState.notes = new ArrayList<>();
        AppDatabase db = new AppDatabase(context);
        db.open();
        db.loadNotes(AppState.notes);
        db.close();


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        v.setBackgroundColor(Color.DKGRAY);
        RelativeLayout notesMainScreen = new RelativeLayout(context);


        RelativeLayout addNoteStartButton = new RelativeLayout(context);
        notesMainScreen.addView(addNoteStartButton);
        // The start button, the dialog and the list view all begin hidden; the click and save
        // handlers below decide which one shows.
        addNoteStartButton.setVisibility(View.GONE);

        RelativeLayout addNotesDialog = new RelativeLayout(context);
        notesMainScreen.addView(addNotesDialog);
        addNotesDialog.setVisibility(View.GONE);


        // child 0 of each input is a RelativeLayout wrapping its EditText
        titleInput = new RelativeLayout(context);
        descriptionInput = new RelativeLayout(context);

        RelativeLayout saveNoteButton = new RelativeLayout(context);


        addNotesDialog.addView(titleInput);
        addNotesDialog.addView(descriptionInput);
        addNotesDialog.addView(saveNoteButton);


        RelativeLayout showNotesLayout = new RelativeLayout(context);
        notesMainScreen.addView(showNotesLayout);
        showNotesLayout.setVisibility(View.GONE);


        headerView = new TextView(context);
        // The header is height / 10 tall and the width less that amount wide: at 1080 by 1920 it
        // is 888 by 192.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(width - (height / 10), height / 10);


        headerView.setLayoutParams(headerParams);
        headerView.setText(context.getResources().getString(R.string.notes));
        headerView.setGravity(Gravity.CENTER_VERTICAL);

        headerView.setBackgroundColor(Color.TRANSPARENT);
        headerView.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
        ViewUtils.applyFont(headerView, 28, AppState.instance.getThemeIndex(), color, typeface, Typeface.BOLD);


        showNotesLayout.addView(headerView);


        RelativeLayout addNoteButton = new RelativeLayout(context);

        notesList = new RecyclerView(context);

        // The list is height - height / 6 tall and starts just below the header: at height = 1920
        // it is 1600 tall at y = 192.
        AbsListView.LayoutParams notesListParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - (height / 6));

        notesList.setLayoutParams(notesListParams);
        headerView.setLayoutParams(headerParams);
        notesList.setY(height / 10f);


        // The adapter gets the panel width as its size, so row margins and padding scale with the
        // panel, and it receives the AppState.notes list itself.
        adapter = new NotesAdapter(context, AppState.notes, width, color, AppState.instance.getAccentColor(), AppState.instance.getThemeIndex(), AppState.instance.getTypeface());

        notesList.setAdapter(adapter);
        // A one-column grid in vertical orientation, so the notes stack as a single list.
        layoutManager = new WrapContentGridLayoutManager(context, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        notesList.setLayoutManager(layoutManager);
        adapter.setClickListener(new NotesAdapter.NoteClickListener() {
            @Override
            public void onItemClick(final int position, View v) {
                // The position indexes AppState.notes, the list the adapter shows, so the tapped
                // row and the note read here match.
                Note note = AppState.notes.get(position);
                int noteId = note.getId();
                String title = note.getTitle();
                String description = note.getDescription();


                // Switches from the list to the dialog and fills both inputs through the NoteViews
                // that AppState returns, using the same nested child layout as titleInput and
                // descriptionInput.
                AppState.instance.getNoteViews().getShowNotesBV().setVisibility(View.GONE);
                AppState.instance.getNoteViews().getAddNotesDialogBV().setVisibility(View.VISIBLE);

                ((EditText) ((RelativeLayout) ((AppState.instance.getNoteViews().getTitleEditTextBV())).getChildAt(0)).getChildAt(0)).setText(title);
                ((EditText) ((RelativeLayout) ((AppState.instance.getNoteViews().getDescriptionEditTextBV())).getChildAt(0)).getChildAt(0)).setText(description);
                // Together with selectedNoteId, this makes the next save update the tapped note
                // instead of adding a new one.
                AppState.editing = true;
                selectedNoteId = noteId;

            }


        });
        adapter.setLongClickListener(new NotesAdapter.NoteLongClickListener() {
            @Override
            public void onItemLongClick(final int position, View v) {
                final Note note = AppState.notes.get(position);
                final int noteId = note.getId();

                // Clears any earlier prompt, so the container holds only the dialog for this note.
                AppState.dialogContainer.removeAllViews();

                AppState.dialogContainer.addView(createDeleteDialog(context, width, color, typeface, noteId));
                AppState.dialogContainer.setVisibility(View.VISIBLE);


            }


        });


        showNotesLayout.addView(addNoteButton);
        showNotesLayout.addView(notesList);


        // Both add paths empty the inputs and clear AppState.editing, so the next save passes -1
        // as the id. This one leaves the list view's visibility unchanged, while addNoteButton
        // below also hides the list.
        addNoteStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) ((RelativeLayout) titleInput.getChildAt(0)).getChildAt(0)).setText("");
                ((EditText) ((RelativeLayout) descriptionInput.getChildAt(0)).getChildAt(0)).setText("");
                AppState.editing = false;
                addNotesDialog.setVisibility(View.VISIBLE);


            }
        });

        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) ((RelativeLayout) titleInput.getChildAt(0)).getChildAt(0)).setText("");
                ((EditText) ((RelativeLayout) descriptionInput.getChildAt(0)).getChildAt(0)).setText("");
                AppState.editing = false;

                addNotesDialog.setVisibility(View.VISIBLE);
                showNotesLayout.setVisibility(View.GONE);


            }
        });


        saveNoteButton.setOnClickListener(new View.OnClickListener() {


            // An empty description stops with a toast and leaves the dialog open, and an empty
            // title is replaced by the no_title string. In editing mode selectedNoteId goes to
            // db.saveNote, otherwise -1, and AppState.notes is then reloaded. Example: editing
            // note 7 with a blank title saves id 7 under the no_title text.
            private void saveNote() {

                EditText textedit = (EditText) ((RelativeLayout) titleInput.getChildAt(0)).getChildAt(0);
                String title = textedit.getText().toString();

                EditText descriptionedit = (EditText) ((RelativeLayout) descriptionInput.getChildAt(0)).getChildAt(0);

                String description = descriptionedit.getText().toString();

                if (description.equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.please_write), Toast.LENGTH_SHORT).show();
                } else {


                    if (title.equals(""))
                        title = context.getResources().getString(R.string.no_title);
                    AppDatabase db = new AppDatabase(context);
                    db.open();

                    description = description.replace("'", "'");


                    if (AppState.editing) {
                        db.saveNote(selectedNoteId, title, description);
                    } else {
                        db.saveNote(-1, title, description);
                    }
                    db.loadNotes(AppState.notes);
                    db.close();

                    textedit.setText("");
                    descriptionedit.setText("");
                    // After a save the start button and the dialog are hidden, and the list is
                    // shown only if at least one note exists.
                    addNoteStartButton.setVisibility(View.GONE);
                    addNotesDialog.setVisibility(View.GONE);
                    if (AppState.notes.size() > 0) {
                        showNotesLayout.setVisibility(View.VISIBLE);


                    }
                }
            }


            @Override
            public void onClick(View v) {
                // The keyboard is hidden first. The adapter is notified even when the save was
                // refused, which only redraws the unchanged list.
                ViewUtils.hideKeyboard(activity);
                saveNote();
                adapter.notifyDataSetChanged();


            }
        });


        // NoteViewsHolder maps these arguments by position, so their order decides which getter
        // returns which view.
        v.setViews(notesMainScreen, addNoteStartButton, addNotesDialog, titleInput, descriptionInput, saveNoteButton, showNotesLayout, addNoteButton);

    }


    /**
     * Re-applies fonts right away instead of waiting for a rebind: the header at size 30, then
     * every row between the first and last visible positions, so positions 2 to 5 update four
     * rows. A position with no holder fails the instanceof check and is skipped. Rows off screen
     * get only the new typeface, through adapter.setTypeface, when they are next bound.
     */
    public void updateTypeface(Typeface tf, int theme, String accentCol) {
        typeface = tf;
        if (headerView != null) {
            ViewUtils.applyFont(headerView, 30, AppState.instance.getThemeIndex(), color, typeface, Typeface.BOLD);
            headerView.invalidate();
        }

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        {
            int i = first;
            while (i <= last) {
                if (notesList.findViewHolderForAdapterPosition(i) instanceof NotesAdapter.NoteViewHolder) {
                    NotesAdapter.NoteViewHolder appListItem = (NotesAdapter.NoteViewHolder) notesList.findViewHolderForAdapterPosition(i);
                    if (appListItem != null) {
                        ViewUtils.applyFont(appListItem.titleView, 18, theme, accentCol, typeface, Typeface.BOLD);
                        ViewUtils.applyFont(appListItem.descriptionView, 16, theme, accentCol, typeface, Typeface.BOLD);
                    }
                }
                i++;
            }
        }
        if (adapter != null) {
            adapter.setTypeface(typeface, theme, accentCol);
        }


    }

    /**
     * Re-reads the input hints, the header text and the start-button label from resources. The
     * label lookup needs the start button's child 0 to be a LinearLayout whose child 0 is a
     * TextView; any other structure fails the casts.
     */
    public void refreshText() {
        if (titleInput != null) {
            ((EditText) ((RelativeLayout) titleInput.getChildAt(0)).getChildAt(0)).setHint(context.getResources().getString(R.string.title));
        }
        if (descriptionInput != null) {
            ((EditText) ((RelativeLayout) descriptionInput.getChildAt(0)).getChildAt(0)).setHint(context.getResources().getString(R.string.description));
        }
        if (headerView != null) {
            headerView.setText(context.getResources().getString(R.string.notes));
            headerView.invalidate();
        }
        if (AppState.instance.getNoteViews().getAddNoteStartButtonBV() != null) {

            TextView s = (((TextView) ((LinearLayout) ((AppState.instance.getNoteViews().getAddNoteStartButtonBV()).getChildAt(0))).getChildAt(0)));
            s.setText(context.getResources().getString(R.string.addnote));
        }

    }

    /**
     * Stores col for the header and for later delete prompts, and gives the visible rows a "#26" +
     * col background. Other rows get their background from AppState's hex color in
     * onBindViewHolder, not from col.
     */
    public void setColor(String col) {
        color = col;
        if (headerView != null) {
            ViewUtils.applyFont(headerView, 30, AppState.instance.getThemeIndex(), color, typeface, Typeface.BOLD);
            headerView.invalidate();
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        {
            int i = first;
            while (i <= last) {
                if (notesList.findViewHolderForAdapterPosition(i) instanceof NotesAdapter.NoteViewHolder) {
                    NotesAdapter.NoteViewHolder appListItem = (NotesAdapter.NoteViewHolder) notesList.findViewHolderForAdapterPosition(i);
                    if (appListItem != null) {
                        appListItem.itemView.setBackgroundColor(Color.parseColor("#26" + col));
                    }
                }
                i++;
            }
        }
        if (adapter != null) {
            adapter.setAccentColor(col);
        }


    }
}
