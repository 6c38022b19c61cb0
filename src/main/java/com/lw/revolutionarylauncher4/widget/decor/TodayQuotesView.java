/*
 * Draws a stroked outline in a hex color, made of two slanted brackets joined by a line along the
 * bottom edge, with a localized string centered across it in white. It also forwards long presses
 * and drags to Launcher. onDraw reuses one Path: first for the outline, then reset and rebuilt as
 * a horizontal line for the text. ACTION_DOWN clears the pressed and longPressed flags, the
 * gesture callbacks set them, and ACTION_UP compares the lift point against the start. setColor,
 * setFont and refresh each store their value and redraw.
 */
package com.lw.revolutionarylauncher4.widget.decor;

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
import com.lw.revolutionarylauncher4.ui.caption.CaptionView;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;

public class TodayQuotesView extends RelativeLayout implements CaptionView {


    private final Context context;
    private final Paint paint;
    private final Path path;
    private String text = "";
    private final TextPaint textPaint;
    private Typeface font;
    private String color = "";

    private int width, height, unit;

    public TodayQuotesView(Context context, int projectedWidth, int projectedHeight, String projectedColor, Typeface projectedFont) {
        super(context);
        this.context = context;
        this.color = projectedColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        this.font = projectedFont;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        width = projectedWidth;
        height = projectedHeight;
        // unit is width/40 in whole pixels. For example, 400 px gives 10, which makes the stroke
        // 10/4 = 2 px and insets the outline 5 px from the top and bottom.
        unit = width / 40;
        text = context.getResources().getString(R.string.today_quotes);


        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.onWidgetLongPress(context);
            }

            @Override
            public void onDrag() {
                // A drag sets pressed, so isTap rejects the lift that ends it.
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
    public void setFont(String projectedFont, int style, Typeface typeface) {
        font = typeface;
        invalidate();
    }

    @Override
    public void setColor(String projectedColor) {
        color = projectedColor;
        invalidate();
    }

    @Override
    public void refresh() {
        text = context.getResources().getString(R.string.today_quotes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#" + color));
        paint.setStrokeWidth(unit / 4);
        path.reset();

        // The outline starts on the bottom edge 3.5 units in, climbs to the top at 2 units, runs
        // out to half a unit, then drops back to the bottom at 2 units. The right side mirrors
        // this after the bottom line; with unit 10 and width 400, the bottom line spans x 20 to
        // 380.
        path.moveTo(7 * unit / 2, height - unit / 2);
        path.lineTo(2 * unit, unit / 2);
        path.lineTo(unit / 2, unit / 2);
        path.lineTo(2 * unit, height - unit / 2);
        path.lineTo(width - 2 * unit, height - unit / 2);
        path.lineTo(width - unit / 2, unit / 2);
        path.lineTo(width - 2 * unit, unit / 2);
        path.lineTo(width - 7 * unit / 2, height - unit / 2);
        canvas.drawPath(path, paint);
        path.close();

        // Opaque white, so the text ignores the outline's color.
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(unit);
        textPaint.setTextSize(height / 2);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(font);
        path.reset();
        // The path lies at y = height/3 and drawTextOnPath adds a further vertical offset of
        // height/3. The baseline therefore lands at two thirds of the height, such as 66 px of 100
        // with 50 px text, and CENTER alignment centers the text over the full width.
        path.moveTo(0, height / 3);
        path.lineTo(width, height / 3);
        canvas.drawTextOnPath(text, path, 0, height / 3, textPaint);

    }
}
