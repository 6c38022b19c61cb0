/*
 * Draws a right-pointing stroked double chevron in one hex color. The outer V runs from the two
 * left corners to the middle of the right edge, and the inner V sits inside it at half the depth.
 * The size is fixed at construction. setColor swaps the color and redraws, while setFont and
 * refresh do nothing.
 */
package com.lw.revolutionarylauncher4.widget.arrows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.ui.caption.CaptionView;

public class ChevronView extends RelativeLayout implements CaptionView {

    private final Path path;
    private String color = "";
    private final Paint paint;
    private int width, height, halfWidth, halfHeight, size;

    public ChevronView(Context context, int projectedWidth, int projectedHeight, String projectedColor) {
        super(context);
        color = projectedColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        width = projectedWidth;
        height = projectedHeight;
        halfHeight = height / 2;
        halfWidth = width / 2;
        // This is the average of the two half sizes. For example, 200x100 gives 100/2 + 50/2 = 75,
        // so the stroke below is 75/8 = 9 px after integer division.
        size = halfWidth / 2 + halfHeight / 2;
        paint.setStrokeWidth(size / 8);
    }

    @Override
    public void setColor(String projectedColor) {
        color = projectedColor;
        invalidate();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setFont(String projectedFont, int style, Typeface typeface) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        // color must be hex digits without the leading '#', such as six for RRGGBB, because
        // Color.parseColor throws IllegalArgumentException on any other form.
        paint.setColor(Color.parseColor("#" + color));
        path.moveTo(0, 0);
        path.lineTo(width, halfHeight);
        path.lineTo(0, height);
        canvas.drawPath(path, paint);
        // The inner V spans the middle half of the height and reaches only to halfWidth. For
        // example, a 100 px height gives y 25 to 75 with the tip at y 50.
        path.moveTo(0, halfHeight / 2);
        path.lineTo(halfWidth, halfHeight);
        path.lineTo(0, height - halfHeight / 2);
        canvas.drawPath(path, paint);
        // The path is emptied after each draw, so the next draw does not add to it.
        path.reset();
    }
}
