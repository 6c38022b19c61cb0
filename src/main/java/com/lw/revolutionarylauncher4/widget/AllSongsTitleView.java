/*
 * Draws a fixed title bar: a rectangle filling the given width and height in the color from
 * colorHex, with the localized all-songs string drawn bold in black along a line near its bottom.
 * The size is fixed at construction, while setColorHex and applyFont store new values and
 * invalidate so the next onDraw uses them.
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

public class AllSongsTitleView extends RelativeLayout implements CaptionView {

    private Paint paint;
    private TextPaint textPaint;
    private Path path;
    private int width;
    private int height;
    private String colorHex;
    private Context context;
    private Typeface typeface;

    @Override
    public void applyFont(String text, int size, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void setColorHex(String color) {
        this.colorHex = color;
        invalidate();
    }

    @Override
    public void refresh() {
    }

    public AllSongsTitleView(Context context, int width, int height, String colorHex,
                             Typeface font) {
        super(context);
        this.colorHex = colorHex;
        typeface = font;
        init(context, width, height);
    }


    /**
     * Geometry and paints are set up only when at least one dimension is nonzero, and onDraw
     * relies on paint, path and textPaint. Text size is 40% of the height, so a height of 90 gives
     * 36px.
     */
    void init(final Context context, int width, int height) {

        if (width != 0 || height != 0) {
            this.context = context;
            this.width = width;
            this.height = height;
            path = new Path();
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(height * 40 / 100f);
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // colorHex is stored without the leading '#', which is added here for Color.parseColor.
        paint.setColor(Color.parseColor("#"+colorHex));
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();

        canvas.drawPath(path, paint);
        textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        path.reset();
        // The text path runs along the bottom edge starting at 5% of the width. The vertical
        // offset of -height/3 lifts the baseline above that edge, so a height of 90 puts it at
        // y=60.
        path.moveTo(5 * width / 100f, height);
        path.lineTo(width, height);

        canvas.drawTextOnPath(context.getResources().getString(R.string.allsongs),
                path, 0, -height / 3f, textPaint);
    }
}
