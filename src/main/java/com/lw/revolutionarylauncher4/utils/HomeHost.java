package com.lw.revolutionarylauncher4.utils;

import android.graphics.Typeface;
import android.view.View;

import com.lw.revolutionarylauncher4.music.PlayerViews;
import com.lw.revolutionarylauncher4.notes.NoteViews;
import com.lw.revolutionarylauncher4.quotes.QuoteLayoutBase;

/** What a theme reads from the program that hosts it: sizes, style and the shared views. */
public interface HomeHost {
    int getScreenWidth();

    int getScreenHeight();

    /** Border padding in px. */
    int getPadding();

    Typeface getTypeface();

    /** The theme colour, six hex digits without "#". */
    String getColorHex();

    /** Text size in percent of each text's own base size. */
    int getTextStyle();

    /** Text colour, six hex digits without "#". */
    String getTextColor();

    String getIconShape();

    /** The pager holding the three host pages. */
    CustomViewPager getMainPager();

    PlayerViews getMusicView();

    NoteViews getNotesView();

    QuoteLayoutBase getQuotesView();

    /** The dimming layer behind an open folder. */
    View getDimView();

    int getPanelWidth();

    int getLabelSize();
}
