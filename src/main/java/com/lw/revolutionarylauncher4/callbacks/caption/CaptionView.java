package com.lw.revolutionarylauncher4.callbacks.caption;

import android.graphics.Typeface;

/**
 * A themed caption. Its implementors take one of two sets of these hooks, so each hook does
 * nothing unless the implementor overrides it.
 */
public interface CaptionView {
    default void applyFont(String fontPath, int textSize, Typeface typeface) {
    }

    default void setLabel(String colorHex) {
    }

    default void reloadStrings() {
    }

    default void setHexColor(String colorHex) {
    }

    default void updateFont(String fontPath, int textSize, Typeface typeface) {
    }

    default void onPause() {
    }
}
