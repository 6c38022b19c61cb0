/*
 * Draws a thin-lined frame just inside the view's edges, with thicker brackets over all four
 * corners and four small filled tabs along the edges. The top-left and bottom-right corners of the
 * frame are cut diagonally. Every coordinate is computed at draw time from the width, the height,
 * their halves and a unit of one sixtieth of the width, all fixed in the constructor. The color is
 * kept as a hex string without the leading '#' and is parsed again on each draw. setHexColor
 * replaces it and triggers a redraw, while font updates and pause are ignored.
 */
package com.lw.revolutionarylauncher4.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.callbacks.caption.CaptionView;

public class CornerFrameView extends RelativeLayout implements CaptionView {

    private final Paint paint;
    private final Path path;
    private int width;
    private int height;
    private int centerX;
    private int centerY;
    /**
     * One sixtieth of the width in integer pixels. A 600-pixel-wide view gives 10, so the lines
     * sit 5 pixels inside the edges and the corner cuts reach 40 pixels.
     */
    private int unit;

    public CornerFrameView(final Context context, int width, int height, String color) {

        super(context);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        path = new Path();

        this.hexColor = color;

        this.width = width;
        this.height = height;

        centerX = width / 2;
        centerY = height / 2;

        unit = width / 60;

    }

    /**
     * Field initializers run before the constructor body, so the constructor's color argument
     * overwrites this initial value.
     */
    private String hexColor = "";

    @Override
    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
        invalidate();
    }

    @Override
    public void updateFont(String hexColor, int fontId, Typeface typeface) {
        // empty
    }

    @Override
    public void onPause() {
        // empty
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With integer division, unit / 6 is 0 whenever the width is under 360, and Android draws
        // a zero stroke width as a one-pixel hairline.
        paint.setStrokeWidth(unit / 6);

        // Closed outline inset half a unit from every edge, so the stroke stays inside the view.
        // The top-left and bottom-right corners are cut diagonally from half a unit to 4 units;
        // the other two corners are square.
        path.reset();
        path.moveTo(unit * 4, unit / 2);
        path.lineTo(width - unit / 2, unit / 2);
        path.lineTo(width - unit / 2, height - unit * 4);
        path.lineTo(width - unit * 4, height - unit / 2);
        path.lineTo(unit / 2, height - unit / 2);
        path.lineTo(unit / 2, unit * 4);
        path.lineTo(unit * 4, unit / 2);

        paint.setStyle(Paint.Style.STROKE);
        // Color.parseColor accepts only six or eight hex digits here and throws
        // IllegalArgumentException for anything else.
        paint.setColor(Color.parseColor("#" + this.hexColor));
        canvas.drawPath(path, paint);

        // The corner brackets retrace the outline's inset lines at twice its stroke width, so they
        // read as thicker segments laid over the frame.
        paint.setStrokeWidth(unit / 3);

        path.reset();
        path.moveTo(width - unit * 4, unit / 2);
        path.lineTo(width - unit / 2, unit / 2);
        path.lineTo(width - unit / 2, unit * 4);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(unit * 4, height - unit / 2);
        path.lineTo(unit / 2, height - unit / 2);
        path.lineTo(unit / 2, height - unit * 4);
        canvas.drawPath(path, paint);

        // This chamfer bracket runs 8 units along each edge, twice as far as the square brackets.
        // With unit 10 it goes from (5, 80) through (5, 40) and (40, 5) to (80, 5).
        path.reset();
        path.moveTo(unit / 2, unit * 8);
        path.lineTo(unit / 2, unit * 4);
        path.lineTo(unit * 4, unit / 2);
        path.lineTo(unit * 8, unit / 2);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(width - unit / 2, height - unit * 8);
        path.lineTo(width - unit / 2, height - unit * 4);
        path.lineTo(width - unit * 4, height - unit / 2);
        path.lineTo(width - unit * 8, height - unit / 2);
        canvas.drawPath(path, paint);

        // In FILL style the closed tab shapes are painted solid; stroke width only matters for
        // stroked styles.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(unit / 6);

        // Top tab: a trapezoid half a unit deep that starts at five eighths of the width and spans
        // a quarter of it. For a 600 by 300 view it covers x 375 to 530 between y 5 and 10.
        path.reset();
        path.moveTo(centerX + centerX / 4, unit / 2);
        path.lineTo(centerX + centerX / 4 + unit / 2, unit);
        path.lineTo(centerX + centerX / 4 + centerX / 2, unit);
        path.lineTo(centerX + centerX / 4 + centerX / 2 + unit / 2, unit / 2);
        path.lineTo(centerX + centerX / 4, unit / 2);
        canvas.drawPath(path, paint);

        // The right tab runs down the right edge from an eighth to three eighths of the height.
        // The left and bottom tabs that follow are the right and top tabs mirrored through the
        // view's centre.
        path.reset();
        path.moveTo(width - unit/2, centerY / 4);
        path.lineTo(width - unit, centerY / 4 + unit / 2);
        path.lineTo(width - unit, centerY * 3 / 4);
        path.lineTo(width - unit / 2, centerY * 3 / 4 + unit / 2);
        path.lineTo(width - unit / 2, centerY / 4);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(unit/2, height - centerY / 4);
        path.lineTo(unit, height - centerY / 4 - unit / 2);
        path.lineTo(unit, height - centerY * 3 / 4);
        path.lineTo(unit / 2, height - centerY * 3 / 4 - unit / 2);
        path.lineTo(unit / 2, height - centerY / 4);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(centerX - centerX / 4, height - unit / 2);
        path.lineTo(centerX - centerX / 4 - unit / 2, height - unit);
        path.lineTo(centerX - centerX / 4 - centerX / 2, height - unit);
        path.lineTo(centerX - centerX / 4 - centerX / 2 - unit / 2, height - unit / 2);
        path.lineTo(centerX - centerX / 4, height - unit / 2);
        canvas.drawPath(path, paint);
    }
}
