/*
 * Shows a stored temperature as a text readout set between two ringed circles labelled C and F,
 * and highlights the circle for the chosen unit. loadTemperature reads the unit and value from
 * shared preferences. scheduleLoad runs it after AppState.REFRESH_DELAY on a Handler and then
 * redraws. Both the constructor and reload go through scheduleLoad, so the readout stays empty
 * until the first delayed load. Touch handling follows each gesture from press to release and
 * calls ViewUtils.handleTemperatureTap only for a short, still press with no long press or swipe.
 * The color and typeface setters only store the new value and redraw.
 */
package com.lw.revolutionarylauncher4.widget.gauge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.callbacks.refresh.RefreshableView;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

public class TemperatureView extends RelativeLayout implements RefreshableView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Path textPath;

    /**
     * One sixtieth of the width; it sets the ring stroke width and both text sizes.
     */
    private final int unitSize;
    private final int viewWidth;
    private final int viewHeight;
    /**
     * Shared vertical center of both circles and baseline path of all text, two thirds of the way
     * down the view.
     */
    private final int centerY;

    /**
     * Set by the gesture callbacks and cleared on each ACTION_DOWN. A long press or swipe earlier
     * in the same gesture therefore stops the release from counting as a tap.
     */
    private boolean longPressed;
    private boolean swipedAway;
    private float touchX;
    private float touchY;

    private String colorHex;
    /**
     * Unit string read from preferences. Only "C", in any letter case, counts as Celsius; every
     * other value is handled as Fahrenheit.
     */
    private String unit = "";
    private String displayText = "";
    private Typeface typeface;

    private int tempValue = 0;

    private final SharedPreferences prefs;

    public TemperatureView(final Context context, int width, int height, String colorHex, Typeface typeface) {
        super(context);

        circlePaint.setStrokeWidth(1);
        textPath = new Path();
        this.colorHex = colorHex;
        this.typeface = typeface;

        prefs = ViewUtils.getPreferences(context);

        viewWidth = width;
        viewHeight = height;

        unitSize = width / 60;
        centerY = height * 2 / 3;

        setOnTouchListener(new GestureTouchListener(context) {

            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.onWidgetLongPress();
            }

            @Override
            public void onSwipe() {
                swipedAway = true;
                Launcher.onWidgetSwipe(context);
            }

            @Override
            public void handleTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchX = event.getX();
                        touchY = event.getY();
                        longPressed = false;
                        swipedAway = false;

                        break;
                    }

                    case MotionEvent.ACTION_UP: {

                        float dX = event.getX();
                        float dY = event.getY();

                        if(isTapAt(touchX, dX, touchY, dY)) {
                            // The bounds test uses the press point, not the release point.
                            if ((touchX > 0 && touchX < viewWidth) && (touchY > 0 && touchY < viewHeight)) {
                                ViewUtils.handleTemperatureTap(context);
                            }
                        }

                        break;
                    }
                }
            }
        });

        scheduleLoad();
    }

    /**
     * Returns true only when neither flag is set and the finger moved at most 80 pixels on each
     * axis. A press at (100, 50) released at (150, 120) is a tap, but a release at (190, 50) moved
     * 90 on x and is not.
     */
    private boolean isTapAt(float x1, float x2, float y1, float y2){
        if(longPressed || swipedAway) return false;

        float tapDeltaX = Math.abs(x1 - x2);
        float tapDeltaY = Math.abs(y1 - y2);

        return !(tapDeltaX > 80 || tapDeltaY > 80);

    }

    @Override
    public void updateFont(String hexColor, int fontId, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void setHexColor(String hexColor) {
        colorHex = hexColor;
        invalidate();
    }

    @Override
    public void reload() {
        scheduleLoad();
    }

    void loadTemperature() {
        unit = prefs.getString(AppState.UNIT_KEY, AppState.UNIT_DEFAULT);
        tempValue = prefs.getInt(AppState.TEMP_KEY, AppState.TEMP_DEFAULT);

        // For Celsius the stored value is shown unchanged; any other unit passes it through
        // ViewUtils.celsiusToFahrenheit first.
        if("C".equalsIgnoreCase(unit)) {
            displayText = tempValue + "°" + unit;
            textPaint.setColor(Color.parseColor("#" + colorHex));
            circlePaint.setColor(Color.WHITE);

        } else {
            displayText = ViewUtils.celsiusToFahrenheit(tempValue) + "°" + unit;

            circlePaint.setColor(Color.parseColor("#" + colorHex));
            textPaint.setColor(Color.WHITE);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        circlePaint.setStyle(Paint.Style.FILL);
        // Prefixing 80 turns a six-digit RGB string into ARGB at about half opacity.
        circlePaint.setColor(Color.parseColor("#80" + colorHex));

        // The active unit gets a translucent disc, on the left for C and the right for F. For a
        // 600 by 300 view the circles are centered at x 150 and 450, y 200, with inner radius 50.
        if("C".equalsIgnoreCase(unit)) {
            canvas.drawCircle(viewWidth / 4, centerY, viewHeight / 6, circlePaint);
        } else {
            canvas.drawCircle(viewWidth - viewWidth / 4, centerY, viewHeight / 6, circlePaint);
        }

        circlePaint.setColor(Color.parseColor("#" + colorHex));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(unitSize / 5);
        // Both circles get an outer ring of radius height/5 and an inner ring of radius height/6,
        // so the highlight disc exactly fills the inner ring.
        canvas.drawCircle(viewWidth / 4, centerY, viewHeight / 5, circlePaint);
        canvas.drawCircle(viewWidth - viewWidth / 4, centerY, viewHeight / 5, circlePaint);
        canvas.drawCircle(viewWidth / 4, centerY, viewHeight / 6, circlePaint);
        canvas.drawCircle(viewWidth - viewWidth / 4, centerY, viewHeight / 6, circlePaint);

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unitSize * 2);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        textPath.reset();
        // With center alignment, drawTextOnPath centers the letter on the path's midpoint, so a
        // path across the inner circle's diameter centers it horizontally. The height/20 offset
        // lowers the baseline so the letter sits near the circle's middle.
        textPath.moveTo((viewWidth / 4) - viewHeight / 6, centerY);
        textPath.lineTo((viewWidth / 4) + viewHeight / 6, centerY);
        canvas.drawTextOnPath("C", textPath, 0, viewHeight / 20, textPaint);
        textPath.reset();
        textPath.moveTo((viewWidth - viewWidth / 4) - viewHeight / 6, centerY);
        textPath.lineTo((viewWidth - viewWidth / 4) + viewHeight / 6, centerY);
        canvas.drawTextOnPath("F", textPath, 0, viewHeight / 20, textPaint);

        textPaint.setTextSize(unitSize * 4);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        textPath.reset();
        // The path reaches one view height on each side of width/2, which centers displayText
        // between the two circles on their shared line.
        textPath.moveTo(viewWidth / 2 - viewHeight, centerY);
        textPath.lineTo(viewWidth / 2 + viewHeight, centerY);
        canvas.drawTextOnPath(displayText, textPath, 0, viewHeight / 20, textPaint);
    }

    public void scheduleLoad() {
        // new Handler() binds to the calling thread's Looper. Each call posts its own delayed
        // load, so repeated reloads each run a separate load and redraw.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadTemperature();
                invalidate();
            }
        }, AppState.REFRESH_DELAY);
    }

    @Override
    public void onPause() {
        // empty
    }

}
