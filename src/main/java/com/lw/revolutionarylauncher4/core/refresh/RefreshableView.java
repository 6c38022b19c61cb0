package com.lw.revolutionarylauncher4.core.refresh;

import android.graphics.Typeface;

/** A view showing stored values: refresh reads them again. */
public interface RefreshableView {
    void applyFont(String fontPath, int textSize, Typeface typeface);

    void setColor(String colorHex);

    void reloadLabels();

    void refresh();
}
