/*
 * Draws one launcher app cell: a decorative ring of theme-colored arcs over a black disc, the app
 * drawable centered inside, a label, and a red badge with a count. All geometry is computed once
 * in the constructor from the IconConfig cell size and percentages. The layout type decides
 * whether the label sits below the cell (GRID_TYPE) or to its right. Setters store a value and
 * invalidate. onDraw paints the ring, icon, label and badge in that order, so later parts cover
 * earlier ones, and all of them share one paint and one path.
 */
package com.lw.revolutionarylauncher4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.utils.IconConfig;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

/**
 * Custom view class to display the app icon.<br/>
 * It has the icon in the center inside a decorative ring, a badge near the top right corner and a label.
 */
public class AppIconView extends RelativeLayout {

    private final Paint paint;
    private final TextPaint textPaint;
    private final Path path;
    private final float textY;
    private final int arcRadius;
    private final int ringRadius;
    private final int ringWidth;
    private final int ringStroke;
    private final float textStartX;
    private final float textEndX;
    private final IconConfig settings;
    private final String layoutType;
    private final Context context;
    private final int top;

    private int badgeCount = 0;
    private Drawable icon;
    private int contentWidth;
    private int iconSize;
    private int centerX;
    private int centerY;
    private int badgeSize;
    private String badgeText = "";
    private RectF bounds;
    private String themeColor;
    private String label;
    private final int left;

    public AppIconView(Context context, final IconConfig settings, String layoutType, float labelWidth) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        this.context = context;

        this.settings = settings;
        this.layoutType = layoutType;
        settings.getFontScale();

        centerX = settings.getCellSize() / 2;
        centerY = centerX;

        themeColor = settings.getThemeColor();
        Log.d("themecolor-", themeColor);

        // The integer arithmetic runs in this order: a cell of 200 and a ring percent of 100 give
        // 200*100/100 = 200, then 200*15/100 = 30, so contentWidth becomes 170.
        ringWidth = settings.getCellSize() * settings.getRingPercent() / 100 * 15 / 100;
        contentWidth = settings.getCellSize() - ringWidth;
        iconSize = settings.getCellSize() * settings.getIconPercent() / 100;

        // With a cell of 200, contentWidth 170 and iconSize 120 (icon percent 60), centerX is 100,
        // left is 15 and top is 40.
        left = centerX - (contentWidth / 2);
        top = centerY - (iconSize / 2);

        int r = contentWidth / 10;
        int p = contentWidth / 40;
        // badgeSize is the edge of the square used for the app drawable in drawIcon; the badge
        // circle in drawBadge uses ringWidth instead.
        badgeSize = settings.getCellSize() * settings.getDrawablePercent() / 100;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#" + settings.getLabelColor()));
        textPaint.setStrokeWidth(5);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // GRID_TYPE draws the label below the icon at 1.25 cell heights, across the whole cell
        // width. Any other type puts the label to the right, from contentWidth + 3*left (215 in
        // the example above) to labelWidth, with its baseline at 60% of iconSize.
        if (layoutType.equals("GRID_TYPE")) {
            textY = settings.getCellSize() * 1.25f;
            textStartX = 0;
            textEndX = settings.getCellSize();
        } else {
            textY = iconSize * 60 / 100f;
            textStartX = contentWidth + 3 * left;
            textEndX = labelWidth;
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
        themeColor = settings.getThemeColor();

        bounds = new RectF();
        // Ring radii step inward from the cell edge: with a cell of 200 and a ring thickness of
        // 30, ringStroke is 5, ringRadius is 95 and arcRadius is 85.
        ringStroke = settings.getRingThickness() / 6;
        ringRadius = settings.getCellSize() / 2 - ringStroke;
        arcRadius = ringRadius - 2 * ringStroke;

    }

    private void drawLabel(Canvas canvas) {
        if (settings.isLabelVisible()) {
            if (label != null) {
                textPaint.setTypeface(settings.getLabelTypeface());
                // The alignment is set again here because drawBadge leaves textPaint centered
                // after each draw, while grid labels keep that centered alignment. Layout types
                // other than the two named keep whatever size textPaint last had.
                if (layoutType.equals("LIST_TYPE")) {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textPaint.setTextSize(ViewUtils.getScaledTextSize(context, 15, settings.getFontScale()));

                } else if (layoutType.equals("GRID_TYPE")) {
                    textPaint.setTextSize(ViewUtils.getScaledTextSize(context, 12, settings.getFontScale()));
                }
                path.reset();
                path.moveTo(textStartX, textY);
                path.lineTo(textEndX, textY);
                // The ellipsized text is stored back into label, so later draws start from the
                // truncated string; setLabel restores the full text. The width allowed is the
                // path's, from textStartX to textEndX.
                label = (String) TextUtils.ellipsize(label, textPaint,
                        textEndX - textStartX, TextUtils.TruncateAt.END);
                canvas.drawTextOnPath(label, path, 0, 0, textPaint);
            }
        }
    }

    private void drawBadge(Canvas canvas) {
        // Any nonzero count is drawn, negatives included; zero hides the badge.
        if (badgeCount != 0) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            // The red circle has radius ringWidth and sits near the content box's top-right
            // corner: with left 15, top 40, contentWidth 170 and ringWidth 30, its center is at
            // (170, 55).
            canvas.drawCircle(left + (contentWidth - ringWidth / 2),
                    top + ringWidth / 2, ringWidth, paint);

            textPaint.setTextSize(ViewUtils.getScaledTextSize(context, 9, 0));
            textPaint.setTextAlign(Paint.Align.CENTER);
            path.reset();
            // The count is drawn centered along a segment that runs from 1.5 ringWidth left of the
            // box's right edge to ringWidth past it. Its baseline sits slightly below the circle's
            // center.
            path.moveTo(left + contentWidth - ringWidth * 1.5f,
                    top + ringWidth * 0.85f);
            path.lineTo(left + contentWidth + ringWidth,
                    top + ringWidth * 0.85f);

            badgeText = (String) TextUtils.ellipsize(
                    String.valueOf(badgeCount), textPaint,
                    settings.getCellSize(), TextUtils.TruncateAt.END);

            canvas.drawTextOnPath(badgeText, path, -5, 0, textPaint);
        }
    }

    private void drawIcon(Canvas canvas) {
        if (icon != null) {
            // The drawable is bounded to a badgeSize square around the cell center: a cell of 200
            // and a drawable percent of 50 give 100, so the bounds are 50..150 on both axes.
            icon.setBounds((centerX -
                            badgeSize / 2), (centerY - badgeSize / 2),
                    (centerX + badgeSize / 2), (centerY +
                            badgeSize / 2));
            icon.draw(canvas);
        }
    }

    private void drawRing(Canvas canvas) {

        // The theme color is re-read from settings on every draw, and setThemeColor writes there
        // too, so either one changes the ring.
        themeColor = settings.getThemeColor();
        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(ringStroke / 5);
        canvas.drawCircle(centerX, centerY, ringRadius + ringStroke / 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + themeColor));
        paint.setStrokeWidth(2 * ringStroke);
        bounds.set(centerX - arcRadius - ringStroke,
                centerY - arcRadius - ringStroke,
                centerX + arcRadius + ringStroke,
                centerY + arcRadius + ringStroke);
        // Arcs are open (useCenter false) and drawn on concentric bounds at arcRadius plus
        // ringStroke, ringStroke/2, 1.5*ringStroke or nothing. Angles are in degrees from the 3
        // o'clock direction, sweeping clockwise, and the stroke width varies per group.
        canvas.drawArc(bounds, -10, 65, false, paint);
        canvas.drawArc(bounds, 90, 45, false, paint);

        paint.setStrokeWidth(ringStroke);
        bounds.set(centerX - arcRadius - ringStroke / 2,
                centerY - arcRadius - ringStroke / 2,
                centerX + arcRadius + ringStroke / 2,
                centerY + arcRadius + ringStroke / 2);
        canvas.drawArc(bounds, 55, 45, false, paint);
        canvas.drawArc(bounds, 60, 20, false, paint);
        canvas.drawArc(bounds, 100, 20, false, paint);

        bounds.set(centerX - arcRadius - ringStroke - ringStroke / 2,
                centerY - arcRadius - ringStroke - ringStroke / 2,
                centerX + arcRadius + ringStroke + ringStroke / 2,
                centerY + arcRadius + ringStroke + ringStroke / 2);
        canvas.drawArc(bounds, 120, 100, false, paint);

        paint.setStrokeWidth(ringStroke / 3);
        bounds.set(centerX - arcRadius,
                centerY - arcRadius, centerX + arcRadius,
                centerY + arcRadius);
        canvas.drawArc(bounds, 180, 90, false, paint);

        paint.setStrokeWidth(2 * ringStroke);
        bounds.set(centerX - arcRadius - ringStroke,
                centerY - arcRadius - ringStroke,
                centerX + arcRadius + ringStroke,
                centerY + arcRadius + ringStroke);
        canvas.drawArc(bounds, 250, 10, false, paint);
        canvas.drawArc(bounds, 300, 30, false, paint);

        paint.setStrokeWidth(ringStroke);
        bounds.set(centerX - arcRadius - ringStroke - ringStroke / 2,
                centerY - arcRadius - ringStroke - ringStroke / 2,
                centerX + arcRadius + ringStroke + ringStroke / 2,
                centerY + arcRadius + ringStroke + ringStroke / 2);
        canvas.drawArc(bounds, 260, 40, false, paint);
        canvas.drawArc(bounds, 330, 30, false, paint);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * The text argument is ignored. Font size and typeface go into the IconConfig, and drawLabel
     * reads the label typeface from it on each draw.
     */
    public void applyTheme(String text, int s, Typeface typeface) {
        settings.setFontSize(s);
        settings.setLabelTypeface(typeface);
        invalidate();
    }

    public void setIconBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        invalidate();
    }

    public int getIconBadgeCount() {
        return this.badgeCount;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
        settings.setThemeColor(themeColor);
        invalidate();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas);
        drawIcon(canvas);
        drawLabel(canvas);
        drawBadge(canvas);

    }
}
