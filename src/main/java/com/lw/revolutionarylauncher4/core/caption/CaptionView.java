package com.lw.revolutionarylauncher4.core.caption;

import android.graphics.Typeface;

/** A themed decoration: font, colour and a reset to its first state. */
public interface CaptionView {
    void applyFont(String fontPath, int textSize, Typeface typeface);

    void reset();

    void setColor(String colorHex);
}
