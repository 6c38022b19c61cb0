/*
 * Shows the current hour and minute, plus an AM/PM marker in 12-hour mode, as centred text drawn
 * along a horizontal line, and opens the clock when tapped inside its caption area. The
 * constructor calls setup, which builds the paint and the baseline and posts one delayed time
 * update. updateTime and refresh fill the hour, minute and suffix strings that onDraw reads. A
 * gesture listener records each touch-down, and on touch-up counts it as a tap only if no long
 * press or swipe fired in between and the finger barely moved.
 */
package com.lw.revolutionarylauncher4.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.common.clock.ClockListener;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

import java.util.Calendar;

public class DigitalClockView extends RelativeLayout implements ClockListener {
    private Context context;
    private int strokeWidth;
    private TextPaint textPaint;
    private Path linePath;
    private int size;
    private Calendar calendar;
    private String format24 = "";
    private String amPmSuffix = "";
    private Typeface typeface;
    private String hourText = "";
    private String minuteText = "";
    private int halfStroke;

    /**
     * The gesture callbacks set these during a touch, and each ACTION_DOWN clears them, so a long
     * press or swipe blocks the tap check on the ACTION_UP that follows.
     */
    private boolean longPressed;
    private boolean swipeTriggered;

    private float touchX;
    private float touchY;

    public DigitalClockView(
            Context context,
            int size,
            int captionHeight,
            Typeface typeface,
            Activity activity) {
        super(context);

        this.context = context;

        calendar = Calendar.getInstance();

        setup(size, captionHeight, typeface);

        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onTouchAction(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        DigitalClockView view = DigitalClockView.this;
                        view.touchX = event.getX();
                        view.touchY = event.getY();
                        view.longPressed = false;
                        view.swipeTriggered = false;
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        float x = event.getX();
                        float y = event.getY();

                        if (isTap(touchX, x, touchY, y)) {
                            // The touch must start strictly inside the rectangle from the view's
                            // origin to size by captionHeight; a touch exactly on an edge does not
                            // count.
                            if (touchX > 0 && touchX < size && touchY > 0 && touchY < captionHeight) {
                                ViewUtils.openClock(context);
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.handleLongPress();
            }

            @Override
            public void onSwipe() {
                swipeTriggered = true;
                Launcher.handleSwipe(context);
            }
        });
    }


    @Override
    public void setColorHex(String keyHex) {
        //color not needed
    }


    /**
     * Each axis is tested on its own against 80 pixels: down at (10,10) and up at (70,95) gives dx
     * 60 and dy 85, so this is not a tap.
     */
    private boolean isTap(float downX, float upX, float downY, float upY) {
        boolean isTap;
        if (longPressed || swipeTriggered) {
            isTap = false;
        } else {
            float dx = Math.abs(downX - upX);
            float dy = Math.abs(downY - upY);
            isTap = !(dx > 80 || dy > 80);
        }
        return isTap;
    }

    @Override
    public void applyFont(
            String fontPrefKey,
            int fontPrefValue,
            Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void refresh() {
        // Formats from the calendar as it stands, without reading the system clock; only
        // updateTime moves the calendar to the current time.
        if (DateFormat.is24HourFormat(context)) {
            format24 = "HH";
            amPmSuffix = "";
        } else {
            format24 = "hh";
            // In 12-hour mode the "aa" marker (AM or PM) gets a leading space, and onDraw draws it
            // on its own smaller line.
            amPmSuffix = " " + (String) DateFormat.format("aa", calendar);
        }
        hourText = (String) DateFormat.format(format24, calendar);
        minuteText = (String) DateFormat.format("mm", calendar);
        invalidate();
    }

    @Override
    public void refreshData() {
        scheduleRefresh();
    }

    public void updateTime() {

        calendar.setTimeInMillis(System.currentTimeMillis());

        if (DateFormat.is24HourFormat(context)) {
            format24 = "HH";
            amPmSuffix = "";
        } else {
            format24 = "hh";
            amPmSuffix = " " + (String) DateFormat.format("aa", calendar);
        }
        hourText = (String) DateFormat.format(format24, calendar);
        minuteText = (String) DateFormat.format("mm", calendar);

    }

    void setup(int w, int h, Typeface tf) {
        // If width and height are both zero, all setup is skipped and textPaint and linePath stay
        // unset; one nonzero value is enough to continue.
        if (w != 0 || h != 0) {

            size = w;
            // With size 400 this gives a stroke of 10, a half stroke of 5 and a main text size of
            // 70.
            strokeWidth = size / 40;
            halfStroke = strokeWidth / 2;

            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStrokeWidth(halfStroke);
            textPaint.setTextSize(size / 5F - strokeWidth);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(tf);
            typeface = tf;
            textPaint.setTextAlign(Paint.Align.CENTER);

            linePath = new Path();
            // The baseline sits at three fifths of h using integer arithmetic, so h 200 puts it at
            // y 120, and it is inset by half a stroke at each end.
            linePath.moveTo(halfStroke, h * 3 / 5);
            linePath.lineTo(size - halfStroke, h * 3 / 5);

            scheduleRefresh();
        }
    }

    public void scheduleRefresh() {
        // The Handler binds to the calling thread's looper, and each call posts a single update
        // after AppState.CLOCK_UPDATE_DELAY without scheduling another.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTime();
                invalidate();
            }
        }, AppState.CLOCK_UPDATE_DELAY);
    }

    @Override
    protected void onDraw(
            Canvas canvas) {
        super.onDraw(canvas);
        // The typeface is reapplied on every frame so that a font set by applyFont shows on the
        // next draw.
        textPaint.setTypeface(typeface);

        textPaint.setTextSize(size / 5F - strokeWidth);
        // Centre alignment places the text at the middle of the baseline, and the negative
        // vertical offset lifts it half a stroke above the line.
        canvas.drawTextOnPath(
                hourText + " : " + minuteText, linePath, 0, -halfStroke, textPaint);

        // The paint is shared, so its size is set again for each string; with size 400 the marker
        // uses 66 minus 20, which is 46, because size / 6 is integer division.
        textPaint.setTextSize((size / 6) - (strokeWidth * 2));

        // A positive offset of six strokes draws the marker below the line; in 24-hour mode the
        // suffix is empty and nothing appears.
        canvas.drawTextOnPath(
                amPmSuffix, linePath, 0, strokeWidth * 6, textPaint);
    }

}
