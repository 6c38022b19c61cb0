package com.lw.revolutionarylauncher4.controller;

import android.graphics.Typeface;

/** Holds the hooks of themed views. */
public class ThemeController {

    /** A themed view: colour, font and a reset. */
    public interface CaptionView {
        void setColorHex(String colorHex);

        void applyFont(String fontPath, int textSize, Typeface typeface);

        void reset();
    }
}
