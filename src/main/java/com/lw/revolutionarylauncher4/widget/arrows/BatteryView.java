/*
 * Draws a battery gauge made of two outline arcs, a translucent charge arc that grows with the
 * battery level, a percentage inside a small circle on the left, a charging or discharging icon on
 * the right, and a status caption. Battery state is read through ViewUtils only in updateBattery.
 * That method runs from a one-shot delayed Handler post made at construction and on each
 * refresh(), and onDraw just paints the fields it leaves. A touch listener tracks each gesture:
 * swipes and long presses go to Launcher and mark the gesture, and a plain tap in the upper area
 * opens the battery settings.
 */
package com.lw.revolutionarylauncher4.widget.arrows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.callbacks.battery.LabelledView;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

public class BatteryView extends RelativeLayout implements LabelledView {
    private final TextPaint textPaint;
    private final RectF arcBounds;
    private final Paint strokePaint;
    private final Context context;
    private final Drawable chargingIcon, dischargingIcon;
    private final int textSize;
    private final Path textPath;
    /**
     * colorHex must be six hex digits without a '#'. onDraw parses it both alone and after a "B3"
     * alpha prefix, and Color.parseColor throws on any other length.
     */
    private String colorHex = "", statusText = "", dischargingText = "", chargingText = "";
    /**
     * batteryLevel holds a whole percentage stored as a float, and chargeSweep is its arc length
     * in degrees. Both stay 0 until the first delayed update runs.
     */
    private float arcRadius, batteryLevel, chargeSweep, batteryFraction;
    /**
     * unit is width/40 in integer pixels and scales every drawn size. arcRadius and arcHalfHeight
     * are scratch values that each onDraw rebuilds.
     */
    private int viewWidth, viewHeight, unit, centerX, centerY, arcHalfHeight;
    private Drawable batteryIcon;
    /**
     * Reset on ACTION_DOWN and set by the swipe and long-press callbacks, so isTap can reject the
     * ACTION_UP that ends such a gesture.
     */
    private boolean longPressed, dragging;
    private float touchX, touchY;
    private Typeface typeface;

    public BatteryView(Context context, int width, int height, String colorHex, Typeface typeface) {
        super(context);
        this.context = context;
        this.colorHex = colorHex;
        arcBounds = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        viewWidth = width;
        viewHeight = height;
        // Example: a 400px-wide view gives unit 10 and a 30px text size.
        unit = viewWidth / 40;
        centerX = width / 2;
        centerY = height / 2;

        textSize = 3 * unit;
        this.typeface = typeface;
        textPath = new Path();

        chargingText = context.getResources().getString(R.string.charging);
        dischargingText = context.getResources().getString(R.string.disCharging);

        chargingIcon = context.getResources().getDrawable(R.drawable.battery_charge_90degree_rotated);
        dischargingIcon = context.getResources().getDrawable(R.drawable.battery_discharge_90degree_rotated);

        // The first reading is deferred, so until it runs the view draws 0%, an empty caption and
        // no icon.
        scheduleRefresh();

        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onGestureTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        touchY = event.getY();
                        longPressed = false;
                        dragging = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        float currentX = event.getX();
                        float currentY = event.getY();

                        // Only taps that started in the upper three quarters of the view open the battery screen
                        if (isTap(touchX, currentX, touchY, currentY)) {
                            // width and height here are the constructor arguments captured by the
                            // listener, not the current layout size.
                            if (touchX > 0 && touchX < width && touchY > 0 && touchY < height * 3 / 4.0F) {
                                ViewUtils.openBatterySettings(context);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onSwipe() {
                dragging = true;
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
        if (longPressed || dragging) {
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
        this.colorHex = colorHex;
        invalidate();
    }

    @Override
    public void reloadStrings() {
        chargingText = context.getResources().getString(R.string.charging);
        dischargingText = context.getResources().getString(R.string.disCharging);

        if (ViewUtils.isCharging(context)) {
            statusText = chargingText;
        } else {
            statusText = dischargingText;
        }

        invalidate();
    }

    @Override
    public void refresh() {
        scheduleRefresh();
    }

    /**
     * Sets level, caption and icon together, so one invalidate shows a consistent state. The int
     * cast truncates: 57.8 becomes 57, giving a fraction of 0.57 and a sweep of 62.7 degrees.
     */
    void updateBattery() {
        batteryLevel = (int) ViewUtils.getBatteryLevel(context);

        if (ViewUtils.isCharging(context)) {
            statusText = chargingText;
            batteryIcon = chargingIcon;
        } else {
            batteryIcon = dischargingIcon;
            statusText = dischargingText;
        }

        // The charge arc spans at most 110 degrees
        batteryFraction = batteryLevel / (float) 100;
        chargeSweep = batteryFraction * 110;
    }

    public void scheduleRefresh() {
        // new Handler() binds to the calling thread's Looper. The posted update runs once, so each
        // later update needs another refresh().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBattery();
                invalidate();
            }
        }, AppState.REFRESH_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The scratch radius and half-height are rebuilt from the view size on every pass, so
        // repeated draws do not pile up the adjustments made below.
        arcHalfHeight = viewHeight - unit / 2;

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStrokeWidth(unit / 2);

        // The radius is half the width plus 5 units, e.g. 250 for a 400px view, so the oval is
        // wider than the view. Angles run clockwise from 3 o'clock, so 38 to 143 degrees is the
        // lower stretch.
        arcRadius = viewWidth / 2 + 5 * unit;
        arcBounds.set(centerX - arcRadius, centerY - arcHalfHeight, centerX + arcRadius, centerY + arcHalfHeight);
        canvas.drawArc(arcBounds, 38, 105, false, strokePaint);

        arcRadius = arcRadius - 3 * unit;
        arcHalfHeight = arcHalfHeight - 3 * unit;
        arcBounds.set(centerX - arcRadius, centerY - arcHalfHeight, centerX + arcRadius, centerY + arcHalfHeight);
        canvas.drawArc(arcBounds, 32, 117, false, strokePaint);

        // Two short slanted strokes near the bottom corners, each starting one unit below three
        // quarters of the height.
        canvas.drawLine(3 * unit / 2, unit + viewHeight * 3 / 4,
                unit / 2, unit * 7 / 2 + viewHeight * 3 / 4, strokePaint);
        canvas.drawLine(viewWidth - 2 * unit, unit + viewHeight * 3 / 4,
                viewWidth - unit * 3 / 4, unit * 4 + viewHeight * 3 / 4, strokePaint);

        // The B3 prefix makes an #AARRGGBB colour with alpha 179 of 255, about 70% opaque.
        strokePaint.setColor(Color.parseColor("#B3" + colorHex));
        strokePaint.setStrokeWidth(3 * unit);
        // Stepping back out by half of the 3-unit stroke centres the thick charge arc between the
        // outer and inner outlines.
        arcHalfHeight = arcHalfHeight + 3 * unit / 2;
        arcRadius = arcRadius + 3 * unit / 2;
        arcBounds.set(centerX - arcRadius, centerY - arcHalfHeight, centerX + arcRadius, centerY + arcHalfHeight);
        // The arc starts at 35 degrees and grows clockwise, so a full battery reaches 145.
        canvas.drawArc(arcBounds, 35, chargeSweep, false, strokePaint);

        strokePaint.setStrokeWidth(unit / 3);
        // Centred at x = 8 units, the same point where the percentage text is centred.
        canvas.drawCircle(unit * 8, viewHeight / 2, unit * 4, strokePaint);

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPath.reset();
        // The path runs right to left, so the text follows that direction and appears turned half
        // a turn on the canvas. CENTER alignment puts it at half the width. Its y is 3h/5 - h/15
        // in integer maths, e.g. 80 for a 150px height.
        textPath.moveTo(viewWidth, 3 * viewHeight / 5 - viewHeight / 15);
        textPath.lineTo(0, 3 * viewHeight / 5 - viewHeight / 15);

        canvas.drawTextOnPath(statusText, textPath, 0, 0, textPaint);

        textPath.reset();
        // Running from 12 to 4 units centres the percentage at 8 units, inside the circle.
        textPath.moveTo(12 * unit, 2 * viewHeight / 5);
        textPath.lineTo(4 * unit, 2 * viewHeight / 5);

        canvas.drawTextOnPath((int) batteryLevel + "%", textPath, 0, 0, textPaint);

        // batteryIcon stays null until the first delayed update.
        if (batteryIcon != null) {
            // The icon fills an 8-unit square centred 8 units in from the right edge at half
            // height, mirroring the percentage circle.
            batteryIcon.setBounds(
                    viewWidth - 8 * unit - 4 * unit,
                    viewHeight / 2 - 4 * unit,
                    viewWidth - 8 * unit + 4 * unit,
                    viewHeight / 2 + 4 * unit);
            batteryIcon.draw(canvas);
        }
    }
}
