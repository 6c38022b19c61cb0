/*
 * Draws a decorative outline with no text or touch handling. A stroke runs along the top edge,
 * dips to a flat bottom below mid-height and comes back up, and two thinner inner strokes mirror
 * each other left and right. Only the colour can change, through setLabel, and the font and string
 * callbacks do nothing.
 */
package com.lw.revolutionarylauncher4.widget.arrows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.callbacks.caption.CaptionView;

public class LineIconView extends RelativeLayout implements CaptionView {
    private final Paint strokePaint;
    private final Path path;
    private final int viewWidth, halfHeight, unit, inset;
    private String colorHex = "";

    public LineIconView(Context context, int width, int height, String colorHex) {
        super(context);
        this.colorHex = colorHex;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        path = new Path();

        viewWidth = width;
        // unit is width/60 in integer pixels. A 600px width gives unit 10, inset 5 and, after the
        // integer division unit/3, an outline stroke of 3.
        unit = viewWidth / 60;
        halfHeight = height / 2;
        inset = unit / 2;
    }

    @Override
    public void setLabel(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }

    @Override
    public void applyFont(String name, int type, Typeface typeface) {

    }

    @Override
    public void reloadStrings() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStrokeWidth(unit / 3);
        // The top line runs inset pixels down, keeping the stroke off the very top edge. Between x
        // = w/7 and w - w/7 it dips to halfHeight + 2 units.
        path.moveTo(0, inset);
        path.lineTo(viewWidth / 7, inset);
        path.lineTo(viewWidth / 6 + 2 * unit, halfHeight + 2 * unit);
        path.lineTo(viewWidth - viewWidth / 6 - 2 * unit, halfHeight + 2 * unit);
        path.lineTo(viewWidth - viewWidth / 7, inset);
        path.lineTo(viewWidth, inset);
        canvas.drawPath(path, strokePaint);
        // The shared Path is reset after each stroke, so the next segment starts empty and the
        // path does not grow across redraws.
        path.reset();

        strokePaint.setStrokeWidth(unit / 4);
        // Each inner stroke runs from the top near w/6 down to halfHeight + inset and then inward
        // toward w/3. The right one mirrors it.
        path.moveTo(viewWidth / 6 + inset, inset);
        path.lineTo(viewWidth / 6 + 5 * inset, halfHeight + inset);
        path.lineTo(viewWidth / 3 - unit, halfHeight + inset);
        canvas.drawPath(path, strokePaint);
        path.reset();

        path.moveTo(viewWidth - viewWidth / 6 - inset, inset);
        path.lineTo(viewWidth - viewWidth / 6 - 5 * inset, halfHeight + inset);
        path.lineTo(viewWidth - viewWidth / 3 + unit, halfHeight + inset);
        canvas.drawPath(path, strokePaint);
        path.reset();
    }
}
