package com.lw.revolutionarylauncher4.core.theme;

import android.graphics.Typeface;

/** A themed caption: takes the font and colour of the theme and redraws on demand. */
public interface CaptionView {
    void applyFont(String fontPath, int textSize, Typeface typeface);

    void setColorHex(String colorHex);

    void refresh();
}
