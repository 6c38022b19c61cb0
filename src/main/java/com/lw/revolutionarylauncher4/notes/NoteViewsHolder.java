/*
 * Concrete NoteViews that only stores the eight RelativeLayouts handed to setViews and returns
 * them from the matching getters. Every getter returns null until setViews has run, so code that
 * reads these views must run after the notes layout is built.
 */
package com.lw.revolutionarylauncher4.notes;

import android.content.Context;
import android.widget.RelativeLayout;

public class NoteViewsHolder extends NoteViews {
    RelativeLayout fullScreenView;
    RelativeLayout addNoteStartButton;
    RelativeLayout addNotesDialog;
    RelativeLayout titleEditText;
    RelativeLayout descriptionEditText;
    RelativeLayout saveNoteButton;
    RelativeLayout showNotesButton;
    RelativeLayout addNoteHeadingButton;

    public NoteViewsHolder(Context c) {
        super(c);
    }

    /**
     * Assigns by position, not by name: the sixth argument becomes the save button and the eighth
     * the heading button, so a caller that passes views in another order gets them back from the
     * wrong getters. NotesPanel.buildLayout passes its add-note button last, which is why
     * getAddNoteHeadingButtonBV returns that button.
     */
    public void setViews(RelativeLayout fulscreenbv, RelativeLayout addnotestartbv, RelativeLayout addnotesdialog, RelativeLayout titleedittext, RelativeLayout descriptionedittext, RelativeLayout saveneotei, RelativeLayout shownotesbv, RelativeLayout addeneoeteibv) {
        fullScreenView = fulscreenbv;
        addNoteStartButton = addnotestartbv;
        addNotesDialog = addnotesdialog;
        titleEditText = titleedittext;
        descriptionEditText = descriptionedittext;
        saveNoteButton = saveneotei;
        showNotesButton = shownotesbv;
        addNoteHeadingButton = addeneoeteibv;

    }

    @Override
    public RelativeLayout getAddNotesDialogBV() {
        return addNotesDialog;
    }

    @Override
    public RelativeLayout getNotesFullScreenBV() {
        return fullScreenView;
    }

    @Override
    public RelativeLayout getAddNoteStartButtonBV() {

        return addNoteStartButton;
    }

    @Override
    public RelativeLayout getAddNoteHeadingButtonBV() {
        return addNoteHeadingButton;
    }

    @Override
    public RelativeLayout getTitleEditTextBV() {
        return titleEditText;
    }

    @Override
    public RelativeLayout getDescriptionEditTextBV() {
        return descriptionEditText;
    }

    @Override
    public RelativeLayout getSaveNoteButtonBV() {
        return saveNoteButton;
    }

    @Override
    public RelativeLayout getShowNotesBV() {
        return showNotesButton;
    }


}
