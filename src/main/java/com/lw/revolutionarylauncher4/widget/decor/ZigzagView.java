/*
 * Draws a stroked line in a hex color that runs along the bottom edge, rises to a raised top with
 * a shallow dip in the middle, and drops back to the bottom. It also fills two translucent slanted
 * bands that share the outline's rising and falling sides, and forwards long presses and drags to
 * Launcher. Every position comes from the construction size through precomputed fractions of the
 * width and of unit. ACTION_DOWN clears the flags, the gesture callbacks set them, and ACTION_UP
 * compares the lift point against the start.
 */
package com.lw.revolutionarylauncher4.widget.decor;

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

public class ZigzagView extends RelativeLayout implements CaptionView {

    private String color = "";
    private final Paint paint;
    private final Path path;
    private int width, height, halfWidth, unit, thirdWidth, fifthWidth, doubleUnit, tripleUnit, eighthUnit;

    public ZigzagView(Context context, int projectedWidth, int projectedHeight, String projectedColor) {
        super(context);
        color = projectedColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        width = projectedWidth;
        height = projectedHeight;
        // With width 400 these fields come to unit 10, halfWidth 200, thirdWidth 133, fifthWidth
        // 80, eighthUnit 1, doubleUnit 20 and tripleUnit 30. Any width under 320 makes unit less
        // than 8, so eighthUnit is 0 and the top edge sits on y = 0.
        unit = width / 40;
        halfWidth = width / 2;
        thirdWidth = width / 3;
        fifthWidth = width / 5;
        eighthUnit = unit / 8;
        doubleUnit = unit * 2;
        tripleUnit = unit * 3;

        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onDrag() {
                // A drag sets pressed, so isTap rejects the lift that ends it.
                pressed = true;
                Launcher.onWidgetDrag();
            }

            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.onWidgetLongPress(context);
            }

            @Override
            public void onTouchAction(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downY = event.getX();
                        downX = event.getY();
                        pressed = false;
                        longPressed = false;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float xPointUp = event.getX();
                        float yPointUp = event.getY();
                        isTap(downY, xPointUp, downX, yPointUp);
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
        // color must be six hex digits. The second paint prepends an alpha byte, and
        // Color.parseColor throws on anything that is not 6 or 8 hex digits after the '#'.
        paint.setColor(Color.parseColor("#" + color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unit / 4);
        path.moveTo(0, height);
        path.lineTo(thirdWidth - tripleUnit, height);
        // The left rise goes from x = thirdWidth - tripleUnit at the bottom to thirdWidth -
        // tripleUnit/2 at the top, which is 103 to 118 for width 400; the middle dip then drops
        // doubleUnit, to y = 20.
        path.lineTo(thirdWidth - tripleUnit / 2, eighthUnit);
        path.lineTo(thirdWidth + tripleUnit, eighthUnit);
        path.lineTo(halfWidth - tripleUnit, doubleUnit);
        path.lineTo(halfWidth + tripleUnit, doubleUnit);
        path.lineTo(width - thirdWidth - tripleUnit, eighthUnit);
        path.lineTo(width - thirdWidth + tripleUnit / 2, eighthUnit);
        path.lineTo(width - thirdWidth + tripleUnit, height);
        path.lineTo(width, height);
        canvas.drawPath(path, paint);
        path.reset();

        // The two bands use the same color with alpha byte BF (191 of 255).
        paint.setColor(Color.parseColor("#" + "BF" + color));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The left band is a parallelogram that reaches from x = fifthWidth to the outline's
        // rising edge and shares that slanted side, so the fill meets the stroke. For width 400,
        // its top spans 80 to 118 and its bottom 65 to 103.
        path.moveTo(fifthWidth, eighthUnit);
        path.lineTo(thirdWidth - tripleUnit / 2, eighthUnit);
        path.lineTo(thirdWidth - tripleUnit, height);
        path.lineTo(fifthWidth - tripleUnit / 2, height);
        path.close();
        canvas.drawPath(path, paint);
        path.reset();

        // The right band mirrors the left one across the center line, so for width 400 its top
        // spans 282 to 320 and its bottom 297 to 335.
        path.moveTo(width - fifthWidth, eighthUnit);
        path.lineTo(width - thirdWidth + tripleUnit / 2, eighthUnit);
        path.lineTo(width - thirdWidth + tripleUnit, height);
        path.lineTo(width - fifthWidth + tripleUnit / 2, height);
        path.close();
        canvas.drawPath(path, paint);
        path.reset();
    }
}
