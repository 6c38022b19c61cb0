package com.lw.revolutionarylauncher4.interfaces.clock;

import android.graphics.Typeface;

/** A date display: refreshData reads the date again. */
public interface ClockDisplay {
    void setFont(String fontPath, int textSize, Typeface typeface);

    void setColor(String colorHex);

    void refreshData();

    void refresh();
}
