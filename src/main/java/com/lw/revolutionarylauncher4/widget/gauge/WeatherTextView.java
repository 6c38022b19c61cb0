/*
 * Draws two lines of white, centered text read from shared preferences and opens WeatherActivity
 * when tapped. scheduleLoad reads both strings after AppState.REFRESH_DELAY and then redraws. It
 * runs from the constructor and from reload, so both lines stay empty until the first delayed
 * load. A tap is a release within 80 pixels of the press on each axis, with no long press or swipe
 * in between, whose press point lies inside the view. Only the typeface can change at run time;
 * color updates are ignored.
 */
package com.lw.revolutionarylauncher4.widget.gauge;

import android.content.Context;
import android.content.Intent;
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
import com.lw.revolutionarylauncher4.weatheractivity.WeatherActivity;

public class WeatherTextView extends RelativeLayout implements RefreshableView {

    private final Path textPath;
    private final TextPaint textPaint;

    private String bottomText = "";
    private String topText = "";

    private final int width;
    private final int height;
    /**
     * One thirtieth of the width; onDraw uses half of it to raise the bottom line.
     */
    private final int strokeWidth;

    private final SharedPreferences prefs;

    private float touchX;
    private float touchY;
    /**
     * Cleared on every ACTION_DOWN and set by the long-press and swipe callbacks, so either one
     * cancels the tap for the rest of that gesture.
     */
    private boolean longPressed;
    private boolean swipedAway;

    private Typeface typeface;

    public WeatherTextView(final Context context, int width, int height, Typeface typeface) {
        super(context);

        this.width = width;
        this.height = height;
        this.strokeWidth = width / 30;

        this.prefs = ViewUtils.getPreferences(context);
        this.typeface = typeface;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();

        scheduleLoad();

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
                            // The bounds test uses the press point; a tap that starts inside the
                            // view launches WeatherActivity from the view's context.
                            if ((touchX > 0 && touchX < width) && (touchY > 0 && touchY < height)) {
                                Intent weatherIntent = new Intent(context, WeatherActivity.class);
                                context.startActivity(weatherIntent);
                            }
                        }

                        break;
                    }
                }
            }
        });
    }

    /**
     * Returns false after a long press or swipe, or when either axis moved more than 80 pixels. A
     * move of exactly 80 still counts as a tap.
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

    /**
     * Left empty, so the text keeps the white set in onDraw.
     */
    @Override
    public void setHexColor(String hexColor) {
        // empty
    }

    @Override
    public void reload() {
        scheduleLoad();
    }

    protected void loadLabels(){
        topText = prefs.getString(AppState.TOP_TEXT_KEY, AppState.TOP_TEXT_DEFAULT);
        bottomText = prefs.getString(AppState.BOTTOM_TEXT_KEY, AppState.BOTTOM_TEXT_DEFAULT);
    }

    public void scheduleLoad() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadLabels();
                invalidate();
            }
        }, AppState.REFRESH_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(strokeWidth);
        // Text size is a sixth of the height, which is 50 pixels for a 300-pixel-tall view.
        textPaint.setTextSize(height/6);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);

        textPath.reset();
        // A full-width path with center alignment centers each line at width/2, and the top line's
        // baseline sits at height/3.
        textPath.moveTo(0, height/3);
        textPath.lineTo(width, height/3);
        canvas.drawTextOnPath(topText, textPath, 0 , 0, textPaint);

        // The same path is reused with a vertical offset, which puts the bottom baseline at
        // 2*height/3 - strokeWidth/2. For a 600 by 300 view strokeWidth is 20, so the baselines
        // fall at 100 and 190.
        canvas.drawTextOnPath(bottomText, textPath, 0 , height/3 - strokeWidth/2, textPaint);
    }

    @Override
    public void onPause() {
        // empty
    }

}
