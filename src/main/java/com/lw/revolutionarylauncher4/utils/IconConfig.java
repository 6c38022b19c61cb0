/*
 * A plain holder for how one icon or folder tile looks: each setting is a field with defaults,
 * written through setters and read through getters. Several setters and getters are aliases of one
 * field, so whichever alias is called last decides the value, and a getter under any name returns
 * it. A few values are derived from the width each time they are asked for, so they follow later
 * width changes. No call order is needed, but width starts at 0, so every width-based value is 0
 * until a width is set.
 */
package com.lw.revolutionarylauncher4.utils;

import android.graphics.Typeface;

/**
 * The look of one app icon or folder tile. The parts of the launcher name some settings in their
 * own words; each pair of names below sets and reads one value. Sizes are px, percentages are of
 * the icon's width, colours are hex digits without "#".
 */
public class IconConfig {

    /**
     * Starts at 0. It is the one value behind getWidth, getCellSize and getIconSize, and the base
     * of getRingThickness and getStrokeSize.
     */
    private int width;
    private int height;
    /**
     * Default design until a caller sets another one.
     */
    private String iconDesign = "ICON_DESIGN_NORMAL_STYLE";
    private int padding;
    private int unitSize;
    private int screenHeight;
    /**
     * Defaults to 100 percent. It is written by setIconWidthPercent and setFrameWidthPercent and
     * read by both getRingPercent and getFolderIconPercent, so the folder icon percent and the
     * ring percent are always the same number.
     */
    private int ringPercent = 100;
    private int ringHeightPercent = 100;
    /**
     * The defaults put the app's own icon at 70 percent and the drawable at 60 percent of the
     * width. For example, a width of 200 px gives 140 and 120.
     */
    private int iconPercent = 70;
    private int drawablePercent = 60;
    private int labelPercent = 100;
    /**
     * A percentage, so the default of 100 gives getFontScale a value of 1.0.
     */
    private int textSize = 100;
    private int[] textSizes;
    /**
     * Label and shadow colours stay at these defaults until a setter replaces them.
     */
    private String labelColor = "FFFFFF";
    private String shadowColor = "000000";
    private Typeface typeface;
    private int labelMode;
    private String themeColor = "000000";
    /**
     * Tiles are round unless another shape string is set.
     */
    private String iconShape = "CIRCLE";
    private boolean labelVisible = true;
    private int posX;
    private int posY;
    private int rotation;
    /**
     * Stays null until setMargins is called. The array is stored and returned as the same
     * reference, so changes the caller makes to it show up here.
     */
    private int[] margins;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean animated;
    private boolean shadowEnabled;
    private boolean selectable;
    private boolean editMode;
    private boolean showBadge = true;
    private String badgeColor = "FF0000";
    private String badgeTextColor = "FFFFFF";
    private String iconBackground;
    private String iconColor;

    /**
     * setWidth and setIconWidth write the same field, so the later call wins.
     */
    public void setWidth(int width) { this.width = width; }
    public void setIconWidth(int width) { this.width = width; }
    public int getWidth() { return width; }
    public int getCellSize() { return width; }
    public int getIconSize() { return width; }

    /**
     * setHeight and setIconHeight share one field in the same way.
     */
    public void setHeight(int height) { this.height = height; }
    public void setIconHeight(int height) { this.height = height; }
    public int getHeight() { return height; }

    public void setIconDesign(String iconDesign) { this.iconDesign = iconDesign; }
    public String getIconDesign() { return iconDesign; }

    /**
     * setPadding and setLabelPadding both write the value that getIconPadding returns, so label
     * padding and icon padding cannot differ.
     */
    public void setPadding(int padding) { this.padding = padding; }
    public void setLabelPadding(int padding) { this.padding = padding; }
    public int getIconPadding() { return padding; }

    public void setUnitSize(int unitSize) { this.unitSize = unitSize; }
    public int getUnitSize() { return unitSize; }

    public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }
    public int getScreenHeight() { return screenHeight; }

    /** Size of the ring or folder band around the icon. */
    public void setIconWidthPercent(int percent) { this.ringPercent = percent; }
    public void setFrameWidthPercent(int percent) { this.ringPercent = percent; }
    public int getRingPercent() { return ringPercent; }
    public int getFolderIconPercent() { return ringPercent; }

    public void setIconHeightPercent(int percent) { this.ringHeightPercent = percent; }
    public void setFrameHeightPercent(int percent) { this.ringHeightPercent = percent; }

    /** Size of the app's own icon inside the tile. */
    public void setForegroundPercent(int percent) { this.iconPercent = percent; }
    public void setImageWidthPercent(int percent) { this.iconPercent = percent; }
    public int getIconPercent() { return iconPercent; }

    public void setBackgroundPercent(int percent) { this.drawablePercent = percent; }
    public void setImageHeightPercent(int percent) { this.drawablePercent = percent; }
    public int getDrawablePercent() { return drawablePercent; }

    public void setLabelPercent(int percent) { this.labelPercent = percent; }

    /** Label text size in percent of the label's base size. */
    public void setTextStyle(int percent) { this.textSize = percent; }
    /**
     * setTextStyle, setTextSize and setFontSize all write this one percentage.
     */
    public void setTextSize(int percent) { this.textSize = percent; }
    public void setFontSize(int percent) { this.textSize = percent; }
    public int getTextSize() { return textSize; }
    /**
     * Divides by a float so that percentages below 100 keep their fraction. For example, 85 gives
     * 0.85 and 150 gives 1.5, where integer division would give 0 and 1.
     */
    public float getFontScale() { return textSize / 100f; }

    public void setTextSizes(int[] textSizes) { this.textSizes = textSizes; }

    public void setLabelColor(String color) { this.labelColor = color; }
    /**
     * The text colour and the label colour are one field under two names.
     */
    public void setTextColor(String color) { this.labelColor = color; }
    public String getLabelColor() { return labelColor; }
    public String getTextColor() { return labelColor; }

    public void setShadowColor(String color) { this.shadowColor = color; }
    public String getShadowColor() { return shadowColor; }

    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
    public void setLabelTypeface(Typeface typeface) { this.typeface = typeface; }
    public Typeface getTypeface() { return typeface; }
    public Typeface getLabelTypeface() { return typeface; }

    public void setLabelMode(int labelMode) { this.labelMode = labelMode; }

    public void setThemeColor(String color) { this.themeColor = color; }
    /**
     * setColorHex and setThemeColor are interchangeable, and so are their getters.
     */
    public void setColorHex(String color) { this.themeColor = color; }
    public String getThemeColor() { return themeColor; }
    public String getColorHex() { return themeColor; }

    /** "CIRCLE" draws round tiles, "HEXAGON" six-sided ones. */
    public void setIconShape(String iconShape) { this.iconShape = iconShape; }
    public String getIconShape() { return iconShape; }

    public void setShowLabel(boolean show) { this.labelVisible = show; }
    /**
     * setShowLabel and setLabelVisible share one flag. isLabelVisible and isLabelShown read it.
     */
    public void setLabelVisible(boolean show) { this.labelVisible = show; }
    public boolean isLabelVisible() { return labelVisible; }
    public boolean isLabelShown() { return labelVisible; }

    /** Position of the tile in its parent. */
    public void setPosX(int x) { this.posX = x; }
    /**
     * The offset setters move the same position as the pos setters.
     */
    public void setOffsetX(int x) { this.posX = x; }
    public int getPosX() { return posX; }
    public void setPosY(int y) { this.posY = y; }
    public void setOffsetY(int y) { this.posY = y; }
    public int getPosY() { return posY; }

    public void setRotation(int rotation) { this.rotation = rotation; }

    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setAnimated(boolean animated) { this.animated = animated; }
    public boolean isAnimated() { return animated; }
    public void setShadowEnabled(boolean shadow) { this.shadowEnabled = shadow; }
    /**
     * setShowShadow is another name for setShadowEnabled.
     */
    public void setShowShadow(boolean shadow) { this.shadowEnabled = shadow; }
    public void setSelectable(boolean selectable) { this.selectable = selectable; }
    public void setEditMode(boolean editMode) { this.editMode = editMode; }
    public void setShowBadge(boolean showBadge) { this.showBadge = showBadge; }

    public void setBadgeColor(String color) { this.badgeColor = color; }
    public void setBadgeTextColor(String color) { this.badgeTextColor = color; }

    public void setIconBackground(String color) { this.iconBackground = color; }
    public void setIconColor(String color) { this.iconColor = color; }

    /**
     * Always returns 100, whatever else is set.
     */
    public int getBadgePercent() { return 100; }
    /**
     * Uses integer division. A width of 100 gives 25, and any width below 4 gives 0.
     */
    public int getRingThickness() { return width / 4; }
    /**
     * Uses integer division. A width of 120 gives 3, and any width below 40 gives 0.
     */
    public int getStrokeSize() { return width / 40; }
}
