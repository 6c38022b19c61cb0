/*
 * Draws one white, centred caption, read from the brightness string resource, along a horizontal
 * path fixed at construction. Swipes and long presses are forwarded to Launcher. applyFont stores
 * a typeface that the next draw applies, while the colour passed to setLabel is ignored.
 */
package com.lw.revolutionarylauncher4.widget.arrows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.callbacks.caption.CaptionView;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;

public class BrightnessLabel extends RelativeLayout implements CaptionView {
    private final Path textPath;
    private Context context;
    private int unit;
    private String labelText = "";
    private int textSize;
    private TextPaint textPaint;
    private Typeface typeface;
    private boolean longPressed;
    private float touchX, touchY;
    private boolean flingHandled;

    public BrightnessLabel(Context context, int width, int height, int textSize, Typeface typeface) {
        super(context);
        this.context = context;
        unit = width / 40;
        this.textSize = textSize;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.typeface = typeface;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);

        // The size comes from the width and replaces the textSize argument: a 360px width gives
        // 40px text.
        this.textSize = width / 9;

        labelText = context.getResources().getString(R.string.brightness);
        textPath = new Path();
        // The baseline sits one unit below mid-height and runs left to right across the full
        // width, so the centred text lands at width/2.
        textPath.moveTo(0, height / 2 + unit);
        textPath.lineTo(width, height / 2 + unit);
        textPaint.setStyle(Paint.Style.FILL);

        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onGestureTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        touchY = event.getY();
                        longPressed = false;
                        flingHandled = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        float currentX = event.getX();
                        float currentY = event.getY();
                        isTap(touchX, currentX, touchY, currentY);
                        break;
                }
            }

            @Override
            public void onSwipe() {
                flingHandled = true;
                Launcher.handleSwipe(context);
            }

            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.handleLongPress();
            }
        });
    }

    // A tap is a touch that moved at most 80px and was neither a long press nor a swipe.
    private boolean isTap(float wX, float eX, float wY, float eY) {
        if (longPressed || flingHandled) {
            return false;
        }

        float xDiff = Math.abs(wX - eX);
        float yDiff = Math.abs(wY - eY);

        return !(xDiff > 80 || yDiff > 80);

    }

    @Override
    public void applyFont(String name, int type, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void setLabel(String colorHex) {

    }

    @Override
    public void reloadStrings() {
        labelText = context.getResources().getString(R.string.brightness);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Size and typeface are set again on each draw, so a font given through applyFont shows up
        // after its invalidate.
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        canvas.drawTextOnPath(labelText, textPath, 0, 0, textPaint);
    }
}
