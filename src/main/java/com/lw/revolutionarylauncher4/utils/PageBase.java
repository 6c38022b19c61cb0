package com.lw.revolutionarylauncher4.utils;

import android.widget.RelativeLayout;

/**
 * A launcher theme. It builds the three host pages and the dock page, and tells the host its
 * style. The host pages are 0 (buildRightPage), 1 (buildHomeLayout) and 2 (buildLeftPage); the
 * app list sits on the dock page, page 1.
 */
public abstract class PageBase {

    /** "THEME_APP_LIST_TYPE_DOCK" or "THEME_APP_LIST_TYPE_SIDE", from getListType(). */
    public String appListType;
    /** The page that hosts the app list. */
    public int appListPage = 1;
    /** The page that holds the dock. */
    public int dockPage = 1;

    protected PageBase() {
        appListType = getListType();
    }

    /** The dock page: its home controls are built around the given dock view. */
    public RelativeLayout createDockLayout(RelativeLayout dock) {
        if (dock == null) {
            return null;
        }
        return buildHomeLayout(dock);
    }

    public RelativeLayout createFirstPage(RelativeLayout page) {
        return buildRightPage(page);
    }

    public RelativeLayout createSecondPage(RelativeLayout page) {
        return buildHomeLayout(page);
    }

    public RelativeLayout createThirdPage(RelativeLayout page) {
        return buildLeftPage(page);
    }

    public abstract RelativeLayout buildLeftPage(RelativeLayout page);

    public abstract RelativeLayout buildHomeLayout(RelativeLayout dock);

    public abstract RelativeLayout buildRightPage(RelativeLayout page);

    public abstract RelativeLayout buildEmptyPage(RelativeLayout page);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onPageSelected(int position);

    public abstract void setHost(HomeHost host);

    /** Six hex digits without "#". */
    public abstract String getAccentColor();

    public abstract String getThemeColor();

    public abstract int getColumns();

    public abstract int getLayoutMode();

    public abstract int getRowCount();

    public abstract int getColorCode();

    public abstract boolean isSwipeEnabled();

    public abstract boolean isDarkTheme();

    public abstract boolean isTitleVisible();

    public abstract boolean isVisible();

    public abstract boolean isClickable();

    public abstract boolean hasHeader();

    public abstract boolean isScrollable();

    public abstract boolean isCompact();

    public abstract boolean isEnabled();

    public abstract boolean isRounded();

    public abstract String getListType();

    public abstract int getGravity();

    public abstract int getIconSize();

    public abstract int getOffset();

    public abstract int getIconPadding();

    public abstract int getSpacing();

    public abstract int getPadding();

    public abstract int getTextSize();

    public abstract String getSubtitle();

    public abstract String getTitle();

    public abstract int getMaxItems();

    public abstract int getWidthPercent();

    public abstract int getHeightPercent();

    public abstract int getIconHeightPercent();

    public abstract String getTextColor();

    /** Asset path of the theme's font. */
    public abstract String getFontPath();

    public abstract String getPackageName();
}
