/*
 * Draws an analog clock face and redraws it once a second while the view is attached to a window.
 * Geometry comes from the width and height passed to initLayout. Hand angles come from
 * getSecondsInDegree, which reads the current time through three formatters that initFormats
 * creates half a second later, so until then the hands point to 12. Swipes and long presses are
 * forwarded to Launcher and flag the gesture so that the following ACTION_UP is not taken as a
 * tap. A short tap inside the view opens the clock app.
 */
package com.lw.revolutionarylauncher4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.core.theme.CaptionView;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClockView extends RelativeLayout implements CaptionView {

    private int width;
    private int height;
    private Paint paint;

    private int radius;
    private int unit;
    private int centerX;
    private int centerY;
    private boolean dragging;
    private float touchX;
    private float touchY;
    private boolean longPressed;
    private float[] angles;
    private String colorHex = "";
    private int hourValue;
    private int minuteValue;
    private int secondValue;
    private float secondAngle;
    private float minuteAngle;
    private float hourAngle;
    private Path handPath;
    private double angle;
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    public ClockView(Context context, int width, int height, String colorHex) {
        super(context);
        this.colorHex = colorHex;
        initLayout(width, height);
        setOnTouchListener(new GestureTouchListener(context) {

            @Override
            public void onSwipe() {
                dragging = true;
                Launcher.onWidgetSwipe();
            }

            @Override
            public void onTouchAction(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        touchY = event.getY();
                        dragging = false;
                        longPressed = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        if (isTap(touchX, upX, touchY, upY)) {
                            // Only a tap whose ACTION_DOWN point lies strictly inside the view's
                            // width and height opens the clock app.
                            if ((touchX > 0 && touchX < width) && (touchY > 0 && touchY < height)) {
                                ViewUtils.openClockApp(context);
                            }
                        }
                        break;

                }

            }

            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.onWidgetLongPress(context);
            }

        });
    }


    /**
     * This array starts as three zeros and keeps the last computed angles. Calls made before the
     * formatters exist therefore return 0° for every hand.
     */
    private float [] cachedAngles = new float[3];
    private Date now;
    private Calendar calendar;
    private DateFormat secondFormat;
    private DateFormat minuteFormat;
    private DateFormat hourFormat;

    private boolean detached = false;

    // Returns the hand angles in degrees: [0] seconds, [1] minutes, [2] hours.
    private float[] getSecondsInDegree(){
        calendar = Calendar.getInstance();
        now = calendar.getTime();

        // The formatters stay null until the delayed runnable from initFormats has run.
        if(secondFormat != null && minuteFormat != null && hourFormat != null)
        {
            // hourValue receives the seconds field ('ss') and secondValue the 12-hour field
            // ('hh'), so each angle below still gets the matching field. At 3:30:15, secondAngle =
            // 90, minuteAngle = 1.5 + 180 = 181.5 and hourAngle = 15 + 90 = 105. 'hh' yields 12 at
            // noon and midnight, which gives 360°, the same position as 0°.
            hourValue= Integer.parseInt(secondFormat.format(now));
            minuteValue = Integer.parseInt(minuteFormat.format(now));
            secondValue  = Integer.parseInt(hourFormat.format(now));

            secondAngle = 6f * hourValue;
            minuteAngle = 0.1f * hourValue + 6f * minuteValue;
            hourAngle = 0.5f * minuteValue + 30f * secondValue;

            cachedAngles[0] = secondAngle;
            cachedAngles[1] = minuteAngle;
            cachedAngles[2] = hourAngle;
        }

        return cachedAngles;
    }
    /**
     * Returns true only when neither onSwipe nor onLongPress fired since ACTION_DOWN and the
     * finger moved at most 200px on each axis.
     */
    private boolean isTap(float startX, float endX, float startY, float endY) {
        return !(dragging || longPressed) &&
                !(Math.abs(startX - endX) > 200 || Math.abs(startY - endY) > 200);
    }


    @Override
    public void applyFont(String text, int size, Typeface typeface) {
        //  no need to apply font
    }

    @Override
    public void setColorHex(String color) {
        this.colorHex = color;
        invalidate();
    }

    @Override
    public void refresh() {
    }

    private Handler handler;
    private Runnable tickRunnable;
    @Override
    protected void onAttachedToWindow() {
        // The flag is cleared before the tick chain starts, so a view that is re-attached after
        // detaching redraws again.
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // This check stops a tick that was already queued when the view detached from
                // rescheduling itself.
                if (detached) {
                    return;
                }
                invalidate();

                // schedule the next redraw on the next full second
                long now = SystemClock.uptimeMillis();
                // The next tick is aligned to a whole second of uptime: at 12345ms the next run is
                // at 13000ms.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(tickRunnable, next);
            }
        };
        // The first tick runs at once, which invalidates the view and schedules the chain.
        tickRunnable.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (handler != null) {
            // Removing pending ticks, together with the detached flag, ends the once-a-second
            // loop.
            handler.removeCallbacks(tickRunnable);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unit / 3);
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(unit / 6);

        // Four markers are drawn at the 12, 6, 3 and 9 positions, each a four-point shape 3*unit
        // wide pointing inward from the edge. The path is reset after each one so the shapes are
        // not merged.
        handPath.moveTo(centerX - 3 * unit, 3 * unit / 4);
        handPath.lineTo(centerX, 3 * unit);
        handPath.lineTo(centerX + 3 * unit, 3 * unit / 4);
        handPath.lineTo(centerX, unit / 2);
        handPath.close();
        canvas.drawPath(handPath, paint);
        handPath.reset();

        handPath.moveTo(centerX - 3 * unit, height - 3 * unit / 4);
        handPath.lineTo(centerX, height - 3 * unit);
        handPath.lineTo(centerX + 3 * unit, height - 3 * unit / 4);
        handPath.lineTo(centerX, height - unit / 2);
        handPath.close();
        canvas.drawPath(handPath, paint);

        handPath.reset();
        handPath.moveTo(width - 3 * unit, centerY);
        handPath.lineTo(width - 3 * unit / 4, centerY - 3 * unit);
        handPath.lineTo(width - unit / 2, centerY);
        handPath.lineTo(width - 3 * unit / 4, centerY + 3 * unit);
        handPath.close();
        canvas.drawPath(handPath, paint);

        handPath.reset();
        handPath.moveTo(3 * unit, centerY);
        handPath.lineTo(3 * unit / 4, centerY - 3 * unit);
        handPath.lineTo(unit / 2, centerY);
        handPath.lineTo(3 * unit / 4, centerY + 3 * unit);
        handPath.close();
        canvas.drawPath(handPath, paint);

        handPath.reset();

        angles = getSecondsInDegree();

        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#" + "FFFFFF"));
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, unit, paint);
        paint.setStrokeWidth(9);
        // Converting (180 - degrees) to radians, then adding sin to x and cos to y, turns
        // clockwise-from-12 degrees into screen coordinates. 0° gives (centerX, centerY - length),
        // straight up, and 90° gives (centerX + length, centerY).
        angle = ((180 - angles[2]) * Math.PI) / 180;
        startX = centerX;
        startY = centerY;
        endX = (float) (startX + (radius - 6 * unit) * Math.sin(angle));
        endY = (float) (startY + (radius - 6 * unit) * Math.cos(angle));
        canvas.drawLine(startX, startY, endX, endY, paint);

        angle = ((180 - angles[2]) * Math.PI) / 180;
        startX = centerX;
        startY = centerY;
        // Subtracting the same offsets draws a short tail on the opposite side of the center; for
        // the hour hand it is radius/5 long.
        endX = (float) (startX - (radius / 5) * Math.sin(angle));
        endY = (float) (startY - (radius / 5) * Math.cos(angle));
        canvas.drawLine(startX, startY, endX, endY, paint);

        paint.setStrokeWidth(6);

        // The minute hand is longer and thinner than the hour hand: radius - 4*unit at stroke 6,
        // against radius - 6*unit at stroke 9.
        angle = ((180 - angles[1]) * Math.PI) / 180;
        startX = centerX;
        startY = centerY;
        endX = (float) (startX + (radius - 4 * unit) * Math.sin(angle));
        endY = (float) (startY + (radius - 4 * unit) * Math.cos(angle));
        canvas.drawLine(startX, startY, endX, endY, paint);

        angle = ((180 - angles[1]) * Math.PI) / 180;
        startX = centerX;
        startY = centerY;
        endX = (float) (startX - (radius / 7) * Math.sin(angle));
        endY = (float) (startY - (radius / 7) * Math.cos(angle));
        canvas.drawLine(startX, startY, endX, endY, paint);

        paint.setStrokeWidth(3);

        angle = ((180 - angles[0]) * Math.PI) / 180;
        startX = centerX;
        startY = centerY;
        endX = (float) (startX + (radius - 3 * unit) * Math.sin(angle));
        endY = (float) (startY + (radius - 3 * unit) * Math.cos(angle));
        canvas.drawLine(startX, startY, endX, endY, paint);

        angle = ((180 - angles[0]) * Math.PI) / 180;
        startX = centerX;
        startY = centerY;
        endX = (float) (startX - (radius / 6) * Math.sin(angle));
        endY = (float) (startY - (radius / 6) * Math.cos(angle));
        canvas.drawLine(startX, startY, endX, endY, paint);
        paint.setColor(Color.DKGRAY);
        // A small dark-gray disc covers the point where the hands meet.
        canvas.drawCircle(centerX, centerY, unit / 2, paint);
        paint.setStrokeWidth(3);
    }

    void initFormats(){
        Handler h = new Handler();
        // The formatters are created on this handler's thread 500ms after initLayout. Until then
        // getSecondsInDegree returns cachedAngles unchanged.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                secondFormat=new SimpleDateFormat("ss",Locale.getDefault());
                minuteFormat=new SimpleDateFormat("mm",Locale.getDefault());
                hourFormat=new SimpleDateFormat("hh",Locale.getDefault());
            }
        },500);
    }

    /**
     * This runs only when at least one dimension is nonzero, and onDraw needs the paint and
     * handPath created here. unit is width/30 and the radius is half the smaller side less unit/2,
     * so a width of 300 and a height of 240 give unit 10 and radius 115.
     */
    void initLayout(int width, int height) {
        if (width != 0 || height != 0) {
            this.width = width;
            this.height = height;
            unit = width / 30;
            if (height < width) {
                radius = height / 2 - unit / 2;
            } else {
                radius = width / 2 - unit / 2;
            }
            centerX = width / 2;
            centerY = height / 2;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            angles = getSecondsInDegree();
            handPath = new Path();
            initFormats();
        }
    }
}
