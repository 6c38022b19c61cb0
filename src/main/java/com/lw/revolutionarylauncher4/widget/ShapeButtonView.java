/*
 * Draws one stroked outline in the theme color: two straight sides, inset from the screen edges,
 * joined by quadratic curves that bow above the top quarter and below the bottom quarter of the
 * height. The path is built once in the constructor from the device size, and onDraw only parses
 * the color again and strokes it. The touch listener records the down point and passes swipes and
 * long presses to Launcher.
 */
package com.lw.revolutionarylauncher4.widget;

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
import com.lw.revolutionarylauncher4.controller.ThemeController;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;

public class ShapeButtonView extends RelativeLayout implements ThemeController.CaptionView  {
    private  boolean longPressed;
    private boolean swiped;
    private float downX;
    private float downY;
    private int centerX;
    private int span;
    private int margin;
    private int topY;
    private int bottomY;
    private int unit;
    private int halfUnit;
    private int doubleUnit;
    private Paint paint;
    private Path path;
    private String colorHex = "";

    public ShapeButtonView(Context context, int deviceWidth, int deviceHeight, String newColor) {
        super(context);
        colorHex = newColor;
        paint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        centerX = deviceWidth / 2;
        topY = deviceHeight /4;
        // Grows with both dimensions: 1080x1920 gives 18 + 32 = 50, so halfUnit 25, span 100,
        // margin 62, topY 480, bottomY 1440, stroke 12.
        unit = (deviceWidth / 60) + (deviceHeight / 60);
        halfUnit = unit / 2;
        doubleUnit = unit*2;
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStyle(Paint.Style.STROKE);
        span = doubleUnit;
        margin = unit * 5 / 4;
        bottomY = deviceHeight * 3 / 4;

        paint.setStrokeWidth(unit / 4);
        // Outline: straight sides joined by curved top and bottom edges
        path.moveTo(deviceWidth - margin - halfUnit, topY - unit);
        path.lineTo(deviceWidth - margin - span, topY);
        path.lineTo(deviceWidth - margin - span, bottomY);
        path.lineTo(deviceWidth - margin - halfUnit, bottomY + unit);
        // Control point (540, 2145); a quadratic curve does not reach its control point, and with
        // equal end heights its lowest point is halfway between them, y 1817.5 in the example.
        path.quadTo(centerX, deviceHeight + (5 * unit) - halfUnit, margin + halfUnit, bottomY + unit);
        path.lineTo(margin + span, bottomY);
        path.lineTo(margin + span, topY);
        path.lineTo(margin + halfUnit, topY - unit);
        // Returns to the start point, closing the shape; with control y -225 the arc peaks at 0.5
        // * 430 + 0.5 * (-225) = 102.5 in the example.
        path.quadTo(centerX, -5 * unit + halfUnit, deviceWidth - margin - halfUnit, topY - unit);

        GestureTouchListener gestureListener  = new GestureTouchListener(context) {
            @Override
            public void handleTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the down point and clears the flags for the new gesture.
                        downX = event.getX();
                        downY = event.getY();
                        longPressed = false;
                        swiped = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        isTap(downX,upX, downY,upY);
                        break;
                }
            }

            @Override
            public void onSwipe() {
                // Marks the gesture so isTap rejects it on ACTION_UP.
                swiped = true;
                Launcher.handleSwipe(context);
            }

            @Override
            public void onLongPress() {
                // Same for long presses, which Launcher handles without the context.
                longPressed = true;
                Launcher.handleLongPress();
            }
        };
        setOnTouchListener(gestureListener);
    }

    // A tap is a touch that was neither a long press nor a swipe and moved at most 80px on each axis
    private boolean isTap(float x1, float x2, float y1, float y2) {
        if (!longPressed && !swiped) {
            // Example: a drag from (200, 300) to (260, 390) moves 90 on y, so it is not a tap.
            return !(Math.abs(x1 - x2) > 80 || Math.abs(y1 - y2) > 80);
        } else return false;
    }

    @Override
    public void setColorHex(String newColor) {
        // Only the color changes; the path stays as built.
        colorHex = newColor;
        invalidate();
    }

    @Override
    public void applyFont(String font, int size, Typeface typeface) {

    }

    @Override
    public void reset() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Parsed each frame so the outline follows the latest setColorHex value.
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.drawPath(path,paint);
    }
}
