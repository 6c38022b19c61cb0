/*
 * Draws a week widget: a framed panel, a tinted arc, three text labels bent along arcs, and a ring
 * of seven day circles with today's circle filled. The label text comes from ViewUtils and the
 * weekday from dayName. postRefresh loads them after a delay (it is called by the constructor and
 * refresh); refreshData loads them at once. Both end with invalidate so that onDraw repaints.
 * onDraw derives all geometry from width and height on every pass, reusing one Path, RectF and
 * Rect. The touch listener turns short, still taps on the top strip or bottom band into a widget
 * tap, and flags long presses and drags so they are not counted as taps.
 */
package com.lw.revolutionarylauncher4.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.interfaces.clock.ClockDisplay;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeekCalendarView
        extends RelativeLayout
        implements ClockDisplay {

    private int width;
    private int height;

    private String color = "";
    private final Paint paint;

    private final TextPaint textPaint;
    private final RectF bounds;
    private Typeface typeface;

    private final Path path;

    /**
     * These start empty, so onDraw can run before the first refresh arrives. weekday holds an
     * English short name such as "Mon".
     */
    private String weekday = "", topLabel = "", middleLabel = "", bottomLabel = "";
    private final Rect textBounds;

    /**
     * Index 0, "S", labels both weekend circles. Indices 1 to 5 are drawn from 50° to 130°, so on
     * screen they read M T W T F from left to right.
     */
    private String[] dayLabels = {"S", "F", "T", "W", "T", "M", "S"};

    private float labelX, labelY, sunLabelX, sunLabelY;

    private int textHeight, halfUnit, doubleUnit;
    private int dayIndex;
    private int centerX, centerY, topY, bottomY;
    /**
     * Recomputed at the top of onDraw. dialRadius and unit are also changed in place partway
     * through drawing.
     */
    private int dialRadius, unit, innerInset, outerInset;
    private float downX, downY;
    /**
     * Set by the gesture callbacks and cleared on ACTION_DOWN. While either is true, isTapGesture
     * returns false.
     */
    boolean longPressed;
    boolean dragging;

    public WeekCalendarView(Context context, int width, int height, String color, Typeface typeface, Activity activity) {
        super(context);

        this.width = width;
        this.height = height;

        this.color = color;
        this.typeface = typeface;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        bounds = new RectF();
        textBounds = new Rect();

        // unit has not been set yet, so halfUnit and doubleUnit start at 0. onDraw recomputes them
        // before they are used.
        halfUnit = unit / 2;
        doubleUnit = unit * 2;
        centerX = width / 2;
        centerY = height / 2;
        topY = height / 4;

        // The labels stay empty until this delayed update runs.
        postRefresh();

        // Configure touch actions
        setOnTouchListener(new GestureTouchListener(context) {
            @Override public void handleTouch(View v, MotionEvent event) {
                // Only DOWN and UP are handled; every other action leaves the state unchanged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        longPressed = false;
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();

                        // The region test uses the down position. && binds tighter than ||, so
                        // this means top strip OR bottom band. For a 600x480 view: y below 96
                        // anywhere across, or y from 360 to 480 with x between 60 and 540.
                        if (isTapGesture(downX, upX, downY, upY)) {
                            // Only taps on the top strip or the bottom band count as a click
                            if (downX > 0 && downX < width && downY > 0 && downY < height / 5 ||
                                downX > width / 10 && downX < width - width / 10 && downY > height * 3 / 4 && downY < height) {
                                ViewUtils.handleWidgetTap(context, activity);
                            }
                        }
                }
            }
            @Override
            public void onLongPress() { // Handle longClick
                // This makes the ACTION_UP that ends the press fail isTapGesture.
                longPressed = true;
                Launcher.onWidgetLongPress();
            }
            @Override
            public void onDrag() {
                // Like a long press, this makes the closing ACTION_UP fail isTapGesture.
                dragging = true;
                Launcher.onWidgetDrag(context);
            }
        });
    }

    /**
     * The threshold applies to each axis separately, forming a square box: moving 70 px right and
     * 70 px down (about 99 px diagonally) still counts as a tap, but 81 px on either axis does
     * not.
     */
    private boolean isTapGesture(float startX, float endX, float startY, float endY) {
        if (!longPressed && !dragging) {
            float deltaX = Math.abs(startX - endX);
            float deltaY = Math.abs(startY - endY);
            int threshold = 80;
            return (deltaX <= threshold && deltaY <= threshold);
        }
        return false;
    }

    @Override
    public void setFont(String font, int style, Typeface weekFont) {
        this.typeface = weekFont;
        invalidate();
    }

    @Override
    public void setColor(String color) {
        this.color = color;
        invalidate();
    }

    /**
     * Does the same work as postRefresh's Runnable, but immediately; since it calls invalidate, it
     * belongs on the UI thread.
     */
    @Override
    public void refreshData() {
        bottomLabel = ViewUtils.getBottomLabelText();
        weekday = dayName(0);
        middleLabel = ViewUtils.getMiddleLabelText();
        topLabel = ViewUtils.getTopLabelText(0);
        invalidate();
    }

    @Override
    public void refresh() {
        postRefresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recalculate dimensions from the view size
        // unit scales with both sides: a 600x480 view gives 10 + 8 = 18.
        unit = width / 60 + height / 60;
        // In the 600x480 example: dialRadius 318, halfUnit 9, doubleUnit 36, topY 120. These are
        // recomputed on every pass because the day-circle step below overwrites unit.
        dialRadius = width / 2 + unit;
        halfUnit = unit / 2;
        doubleUnit = unit * 2;
        topY = height / 4;

        // Draw panel
        paint.setColor(Color.parseColor("#" + color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unit / 5);
        innerInset = doubleUnit;
        outerInset = unit * 5 / 4;
        bottomY = height * 3 / 4;
        paint.setStrokeWidth(unit / 4);


        // Outline with straight sides at x 58 and 542 and corners angled out to x 31 and 569. The
        // top and bottom edges bow outward as quadratic curves whose control points lie beyond the
        // view, at y -81 and 561.
        path.moveTo(width - outerInset - halfUnit, topY - unit);
        path.lineTo(width - outerInset - innerInset, topY);
        path.lineTo(width - outerInset - innerInset, bottomY);
        path.lineTo(width - outerInset - halfUnit, bottomY + unit);
        path.quadTo(centerX, height + unit * 5 - halfUnit, outerInset + halfUnit, bottomY + unit);
        path.lineTo(outerInset + innerInset, bottomY);
        path.lineTo(outerInset + innerInset, topY);
        path.lineTo(outerInset + halfUnit, topY - unit);
        path.quadTo(centerX, unit * -5 + halfUnit, width - outerInset - halfUnit, topY - unit);
        path.close();
        canvas.drawPath(path, paint);
        // Clears the outline before the shared Path is reused for text.
        path.reset();

        // Draw arc background
        paint.setColor(Color.parseColor("#BF" + color));
        // A thick stroke: 318/3 - 27 = 79 px in the example, after which dialRadius shrinks to
        // 284. Angles run clockwise from 3 o'clock, so 225° to 250° is a band in the upper left.
        paint.setStrokeWidth(dialRadius / 3 - unit * 3 / 2);
        dialRadius = dialRadius - doubleUnit + unit / 8;
        // The left edge is widened by halfUnit, so this oval is slightly wider than it is tall.
        bounds.set(centerX - dialRadius - halfUnit, centerY - dialRadius, centerX + dialRadius, centerY + dialRadius);
        canvas.drawArc(bounds, 225, 25, false, paint);
        // Sets the outline width later used for the day circles.
        paint.setStrokeWidth(unit / 6);


        // Draw calendar text
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        // Grows back to 320 for the text arcs.
        dialRadius = dialRadius + doubleUnit;
        bounds.set(centerX - dialRadius, centerY - dialRadius, centerX + dialRadius, centerY + dialRadius);

        // Draw top label
        textPaint.setTextSize(width / 17);
        path.reset();
        // The arc from 259° to 279° straddles the top. A positive vOffset (45) moves the text
        // below the path, toward the center.
        path.addArc(bounds, 259, 20);
        canvas.drawTextOnPath(topLabel, path, 0, unit * 5 / 2, textPaint);

        // Draw middle label
        path.reset();
        path.addArc(bounds, 227, 20);
        canvas.drawTextOnPath(middleLabel, path, -halfUnit, unit * 3, textPaint);

        // Draw inner label
        dialRadius = dialRadius - unit * 5;
        bounds.set(centerX - dialRadius, centerY - dialRadius, centerX + dialRadius, centerY + dialRadius);
        path.reset();
        path.addArc(bounds, 253, 30);
        canvas.drawTextOnPath(bottomLabel, path, 0, 0, textPaint);

        // Draw day circles
        paint.setColor(Color.parseColor("#" + color));
        textPaint.setTextSize(width / 25);
        paint.setTypeface(typeface);
        // In the example the day ring radius is 266, and unit becomes the circle radius of 27.
        dialRadius = dialRadius + unit * 2;
        unit = 3 * unit / 2;
        // dayIndex is incremented before use, so this loop reads indices 1 to 5 and never index 0.
        dayIndex = 0;

        // i = 0, 20, 40, 60, 80 places circles at 50°, 70°, 90°, 110° and 130°. Because y grows
        // downward, these lie below center: from lower right (F), through the bottom (W), to lower
        // left (M).
        for (int i = 0; i < 100; i += 20) {
            dayIndex++;
            textPaint.getTextBounds(dayLabels[dayIndex], 0, dayLabels[dayIndex].length(), textBounds);
            textHeight = textBounds.height();
            labelX = (float) (centerX + (dialRadius * Math.cos(Math.toRadians(i + 50))));
            labelY = (float) (centerY + (dialRadius * Math.sin(Math.toRadians(i + 50))));
            canvas.drawCircle(labelX, labelY, unit, paint);

            // Today's circle is drawn again, filled with the translucent color. The two T labels
            // are told apart by position: Tuesday is i == 60 (110°, left of W) and Thursday is i
            // == 20 (70°).
            if (weekday.equalsIgnoreCase("Mon") && (dayLabels[dayIndex] == "M")) {
                paint.setColor(Color.parseColor("#BF" + color));
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(labelX, labelY, unit, paint);
            }
            if (weekday.equalsIgnoreCase("Tue") && (i == 60)) {
                paint.setColor(Color.parseColor("#BF" + color));
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(labelX, labelY, unit, paint);
            }
            if (weekday.equalsIgnoreCase("Wed") && (dayLabels[dayIndex] == "W")) {
                paint.setColor(Color.parseColor("#BF" + color));
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(labelX, labelY, unit, paint);
            }
            if (weekday.equalsIgnoreCase("Thu") && i == 20) {
                paint.setColor(Color.parseColor("#BF" + color));
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(labelX, labelY, unit, paint);
            }
            if (weekday.equalsIgnoreCase("Fri") && (dayLabels[dayIndex] == "F")) {
                paint.setColor(Color.parseColor("#BF" + color));
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(labelX, labelY, unit, paint);
            }

            // Restores the stroke style and opaque color so the next circle is outlined, not
            // filled.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#" + color));
            // drawText takes a baseline, so adding half the measured glyph height centers the
            // letter vertically on the circle; CENTER alignment handles x.
            canvas.drawText(dayLabels[dayIndex], labelX, labelY + textHeight / 2, textPaint);
        }

        // Draw Saturday/Sunday circles
        dialRadius = dialRadius - doubleUnit;

        // Runs twice, for i = 0 and 116. That puts circles at 32° (lower right, after F) for
        // Saturday and 148° (lower left, before M) for Sunday, both labeled dayLabels[0].
        for (int i = 0; i <= 116; i += 116) {
            textPaint.getTextBounds(dayLabels[0], 0, dayLabels[0].length(), textBounds);
            textHeight = textBounds.height();
            sunLabelX = (float) (centerX + (dialRadius * Math.cos(Math.toRadians(i + 32))));
            sunLabelY = (float) (centerY + (dialRadius * Math.sin(Math.toRadians(i + 32))));
            canvas.drawCircle(sunLabelX, sunLabelY, unit, paint);

            if (weekday.equalsIgnoreCase("Sun") && i == 116) {
                paint.setColor(Color.parseColor("#BF" + color));
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(sunLabelX, sunLabelY, unit, paint);
            }

            if (weekday.equalsIgnoreCase("Sat") && i == 0) {
                paint.setColor(Color.parseColor("#BF" + color));
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(sunLabelX, sunLabelY, unit, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#" + color));
            canvas.drawText(dayLabels[0], sunLabelX, sunLabelY + textHeight / 2, textPaint);
        }
        // Clears the last text arc so the next pass starts with an empty Path.
        path.reset();
    }


    public void postRefresh() {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one. The delay is AppState.REFRESH_DELAY milliseconds.
        new Handler().postDelayed(new Runnable() {
            // Runs once per postRefresh call and never reschedules itself; it does the same
            // updates as refreshData.
            public void run() {
                bottomLabel = ViewUtils.getBottomLabelText();
                weekday = dayName(0);
                middleLabel = ViewUtils.getMiddleLabelText();
                topLabel = ViewUtils.getTopLabelText(0);
                invalidate();
            }
        }, AppState.REFRESH_DELAY);
    }

    /**
     * delta shifts the date by whole days with Calendar.add, rolling over month and year ends.
     * Locale.ENGLISH keeps names like "Mon" fixed, so the comparisons in onDraw hold under any
     * device locale.
     */
    private String dayName(int delta) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, delta);
        return new SimpleDateFormat("EEE", Locale.ENGLISH).format(calendar.getTime());
    }
}
