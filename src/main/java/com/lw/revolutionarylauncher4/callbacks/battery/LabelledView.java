package com.lw.revolutionarylauncher4.callbacks.battery;

import android.graphics.Typeface;

/** A labelled gauge: font, colour, texts and a refresh of the value it shows. */
public interface LabelledView {
    void applyFont(String fontPath, int textSize, Typeface typeface);

    void setLabel(String colorHex);

    void reloadStrings();

    void refresh();
}
