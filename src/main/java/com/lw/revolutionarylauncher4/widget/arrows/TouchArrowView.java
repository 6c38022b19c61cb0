/*
 * Draws a filled, translucent closed shape with a short straight right edge and a left side that
 * bulges out as a quadratic curve, and forwards long presses and drags to Launcher. ACTION_DOWN
 * records the start point and clears the flags, the gesture callbacks set them, and ACTION_UP
 * compares the lift point against the start. All geometry comes from the construction size through
 * unit.
 */
package com.lw.revolutionarylauncher4.widget.arrows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.ui.caption.CaptionView;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;

public class TouchArrowView extends RelativeLayout implements CaptionView {

    private final Path path;
    private String color = "";
    private final Paint paint;
    private int width, height, halfHeight, unit;

    public TouchArrowView(Context context, int projectedWidth, int projectedHeight, String projectedColor) {
        super(context);
        color = projectedColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        width = projectedWidth;
        height = projectedHeight;
        // unit is width/60 in whole pixels, so 300 px gives 5. Any width under 60 gives 0, and
        // every unit offset then vanishes.
        unit = width / 60;
        halfHeight = height / 2;

        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.onWidgetLongPress(context);
            }

            @Override
            public void onDrag() {
                dragged = true;
                Launcher.onWidgetDrag();
            }

            @Override
            public void onTouchAction(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Each new touch saves its start point and clears both flags, so a drag or
                        // long press from an earlier touch cannot carry over.
                        downX = event.getX();
                        downY = event.getY();
                        dragged = false;
                        longPressed = false;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float yPointUp = event.getX();
                        float xPointUp = event.getY();
                        isTap(downX, yPointUp, downY, xPointUp);
                        break;
                    }
                }
            }
        });
    }

    private float downX;
    private float downY;
    private boolean dragged;
    private boolean longPressed;

    // A tap: no gesture fired and the finger moved at most 80 px on each axis.
    private boolean isTap(float downX, float upX, float downY, float upY) {
        return !dragged && !longPressed && Math.abs(downX - upX) <= 80 && Math.abs(downY - upY) <= 80;
    }

    @Override
    public void setColor(String color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void setFont(String projectedFont, int style, Typeface typeface) {

    }

    @Override
    public void refresh() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // BF is prepended as the alpha byte of #AARRGGBB (191 of 255), so color must be six hex
        // digits; eight would make a string that Color.parseColor rejects.
        paint.setColor(Color.parseColor("#" + "BF" + color));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        path.reset();
        path.moveTo(width - 4 * unit, height / 8 + unit / 2);
        path.lineTo(width / 4 - 2 * unit, unit / 4);
        // The control point lies a fifth of the width left of the view, which pulls the curve's
        // midpoint to about width/40 - unit. For 300 px: 0.25*65 + 0.5*(-60) + 0.25*65 = 2.5.
        path.quadTo(-width / 5, halfHeight, width / 4 - 2 * unit, height - unit / 4);
        // The right edge runs from height/8 + unit/2 to its mirror point. For a 300x100 view with
        // unit 5 that is y 12+2 = 14 to 100-12-2 = 86.
        path.lineTo(width - 4 * unit, height - height / 8 - unit / 2);
        path.close();
        canvas.drawPath(path, paint);
    }
}
