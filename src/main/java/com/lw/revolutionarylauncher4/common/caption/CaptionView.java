package com.lw.revolutionarylauncher4.common.caption;

import android.graphics.Typeface;

/** A themed view with a title that is redrawn when the texts change. */
public interface CaptionView {
    void refreshTitle();

    void applyFont(String fontPath, int textSize, Typeface typeface);

    void setColorHex(String colorHex);
}
