/*
 * Draws the localized apps title as white text centered across the view's width. applyFont updates
 * the typeface and refresh re-reads the string. The baseline path is built once in the
 * constructor, so the width and height given there fix the title's position.
 */
package com.lw.revolutionarylauncher4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.core.theme.CaptionView;

public class AppsTitleView extends RelativeLayout implements CaptionView {

    private TextPaint textPaint;
    private Path path;
    private int height;
    private String title = "";
    private int strokeUnit;
    private Context context;
    private Typeface typeface;

    public AppsTitleView(Context context, int width, int height,
                         Typeface typeface) {
        super(context);
        this.context = context;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        this.typeface = typeface;
        this.strokeUnit = width / 60;
        this.height = height;

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(5 * strokeUnit);
        textPaint.setTextAlign(Paint.Align.CENTER);
        title = context.getResources().getString(R.string.apps);

        // This is integer division before the conversion to float: a height of 120 gives 60 + 20 =
        // 80, so the baseline sits two thirds of the way down.
        float y = height / 2 + height / 6;

        path.moveTo(0, y);
        path.lineTo(width, y);
    }

    @Override
    public void applyFont(String text, int s, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void refresh() {
        title = context.getResources().getString(R.string.apps);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is recomputed on each draw from height and strokeUnit (width/60). A width of
        // 300 and a height of 120 give 60 - 10 = 50px.
        textPaint.setTextSize(height / 2 - 2 * strokeUnit);
        textPaint.setTypeface(typeface);
        canvas.drawTextOnPath(title, path, 0, 0, textPaint);
    }

    @Override
    public void setColorHex(String color) {
        //No need to set color
    }
}
