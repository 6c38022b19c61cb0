package com.lw.revolutionarylauncher4.utils;

/** An app list that follows badge, language, query, colour and theme changes. */
public interface AppsListener {
    void updateBadges();

    void updateLabels();

    void onQueryChanged(String query);

    void updateColors();

    void refreshTheme();
}
