package com.lw.revolutionarylauncher4.ui.caption;

import android.graphics.Typeface;

/** A themed view: colour, font and a redraw. */
public interface CaptionView {
    void setColor(String colorHex);

    void setFont(String fontPath, int textSize, Typeface typeface);

    void refresh();
}
