/*
 * Draws two stroked chevrons pointing left, one inside the other, in a hex colour that setColorHex
 * can replace later. The constructor fixes all the geometry from the width and height it is given,
 * and onDraw rebuilds the path from those fields on every frame. The title and font hooks do
 * nothing.
 */
package com.lw.revolutionarylauncher4.themes.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.common.caption.CaptionView;

public class NavArrowView extends RelativeLayout implements CaptionView {

    private final Paint paint;
    private final int stepSize;
    private final int centerX;
    private final int centerY;
    private final int height;
    private String color = "";
    private Path path;

    public NavArrowView(Context context, int width, int height, String keyHex) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1f);
        path = new Path();
        color = keyHex;
        this.height = height;
        // Every offset is a multiple of one sixtieth of the width, so a width of 600 gives 10, and
        // any width under 60 gives 0, which collapses both chevrons toward the left edge.
        stepSize = width / 60;
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    public void refreshTitle() {

    }

    @Override
    public void applyFont(String fontPrefKey, int fontPrefValue, Typeface typeface) {
        //typeface not needed
    }

    @Override
    public void setColorHex(String keyHex) {
        color = keyHex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stored colour has no '#', so it must be six or eight hex digits for parseColor to
        // accept it; the stroke width set below replaces the constructor's 1 on every draw.
        paint.setColor(Color.parseColor("#" + color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        path.reset();
        // With width 600 and height 400, the outer chevron runs (300,50) to (10,200) to (300,350),
        // and the inner one runs (400,150) to (220,200) to (400,250).
        path.moveTo(centerX, stepSize * 5);
        path.lineTo(stepSize, centerY);
        path.lineTo(centerX, height - stepSize * 5);
        path.moveTo(centerX + stepSize * 10, stepSize * 5 * 3);
        path.lineTo(stepSize * 22, centerY);
        path.lineTo(centerX + stepSize * 10, height - stepSize * 5 * 3);
        canvas.drawPath(path, paint);
    }
}
