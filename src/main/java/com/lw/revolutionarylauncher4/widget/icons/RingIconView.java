/*
 * Draws two concentric stroked circles in a hex color, centered in the view, and forwards long
 * presses and drags to Launcher. The outer circle nearly touches the left and right edges, and the
 * inner one is three quarters of that size. The center and radius come from the construction size.
 * setColor swaps the color and redraws, while setFont and refresh do nothing. ACTION_DOWN clears
 * the flags, the gesture callbacks set them, and ACTION_UP compares the lift point against the
 * start.
 */
package com.lw.revolutionarylauncher4.widget.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.ui.caption.CaptionView;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;

public class RingIconView extends RelativeLayout implements CaptionView {

    private String color = "";
    private final Paint paint;
    private int centerY, centerX, radius;


    public RingIconView(Context context, int projectedWidth, int projectedHeight, String projectedColor) {
        super(context);
        color = projectedColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shift by 1 halves each size, so 120x100 gives center (60, 50). radius follows the
        // width only, so a view shorter than it is wide clips the rings at the top and bottom;
        // here the outer ring of radius 58 spans y -8 to 108.
        centerX = projectedWidth >> 1;
        centerY = projectedHeight >> 1;
        radius = centerX;
        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onLongPress() {
                // A long press sets this flag, so isTap rejects the lift that follows it.
                longPressed = true;
                Launcher.onWidgetLongPress(context);
            }

            @Override
            public void onDrag() {
                pressed = true;
                Launcher.onWidgetDrag();
            }

            @Override
            public void onTouchAction(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        pressed = false;
                        longPressed = false;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float xPointUp = event.getX();
                        float yPointUp = event.getY();
                        isTap(downX, xPointUp, downY, yPointUp);
                        break;
                    }
                }
            }
        });
    }

    private float downX;
    private float downY;
    private boolean pressed;
    private boolean longPressed;

    // A tap: no gesture fired and the finger moved at most 80 px on each axis.
    private boolean isTap(float downX, float upX, float downY, float upY) {
        return !pressed && !longPressed && Math.abs(downX - upX) <= 80 && Math.abs(downY - upY) <= 80;
    }

    @Override
    public void setColor(String projectedColor) {
        color = projectedColor;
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
        paint.setColor(Color.parseColor("#" + color));
        paint.setStyle(Paint.Style.STROKE);
        // With radius 60, the stroke is 60/24 = 2 px, the outer ring has radius 60 - 60/30 = 58,
        // and the inner ring has radius 60 - 60/4 = 45.
        paint.setStrokeWidth(radius / 24);
        canvas.drawCircle(centerX, centerY, centerX - radius / 30, paint);
        canvas.drawCircle(centerX, centerY, centerX - centerX / 4, paint);
    }
}
