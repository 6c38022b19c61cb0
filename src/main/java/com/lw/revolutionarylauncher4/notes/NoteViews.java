/*
 * Abstract RelativeLayout that declares one accessor per part of the notes screen, so other code
 * can reach the add dialog, the inputs, the buttons, the list and the root view through this type
 * instead of the concrete holder.
 */
package com.lw.revolutionarylauncher4.notes;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class NoteViews extends RelativeLayout {
    public NoteViews(Context c) {
        super(c);
    }

    public abstract RelativeLayout getAddNotesDialogBV();

    public abstract RelativeLayout getNotesFullScreenBV();

    public abstract RelativeLayout getAddNoteStartButtonBV();

    public abstract RelativeLayout getAddNoteHeadingButtonBV();

    public abstract RelativeLayout getTitleEditTextBV();

    public abstract RelativeLayout getDescriptionEditTextBV();

    public abstract RelativeLayout getSaveNoteButtonBV();

    public abstract RelativeLayout getShowNotesBV();
}
