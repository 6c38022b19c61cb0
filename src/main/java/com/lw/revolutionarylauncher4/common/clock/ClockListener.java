package com.lw.revolutionarylauncher4.common.clock;

import android.graphics.Typeface;

/** A clock: refreshData reads the time again. */
public interface ClockListener {
    void setColorHex(String colorHex);

    void applyFont(String fontPath, int textSize, Typeface typeface);

    void refresh();

    void refreshData();
}
