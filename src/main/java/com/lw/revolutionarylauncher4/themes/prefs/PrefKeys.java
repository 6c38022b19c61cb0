package com.lw.revolutionarylauncher4.themes.prefs;

/** Tab state shared by the theme's two in-page pagers and their tab icons. */
public class PrefKeys {
    /** Key of the int preference holding the tab both pagers open on (0 or 1). */
    public static final String lastPageKey = "THEME_LAST_PAGE";
    /** The tab selected last, 0 or 1; the tab icons keep the theme colour only for theirs. */
    public static int currentPage = 1;
}
