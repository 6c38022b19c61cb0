package com.lw.revolutionarylauncher4.callbacks.refresh;

import android.graphics.Typeface;

/** A view showing stored values: reload reads them again. */
public interface RefreshableView {
    void updateFont(String fontPath, int textSize, Typeface typeface);

    void setHexColor(String colorHex);

    void reload();

    void onPause();
}
