/*
 * Draws a localized string from resources in white along a horizontal path at 60% of the view's
 * height, starting 2*unit from the left. The path is built once in the constructor. setFont swaps
 * the typeface and refresh reloads the string, each followed by a redraw, while setColor has no
 * effect.
 */
package com.lw.revolutionarylauncher4.widget.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.ui.caption.CaptionView;

public class AddNoteTextView extends RelativeLayout implements CaptionView {

    private final Context context;
    private String text = "";
    private final TextPaint textPaint;
    private final Path path;
    private Typeface typeface;
    private int unit, height;

    public AddNoteTextView(Context context, int projectedWidth, int projectedHeight, Typeface typeface) {
        super(context);
        this.context = context;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        this.typeface = typeface;
        // unit is a sixtieth of the width, so 300 px gives 5 and the text starts at x = 10.
        unit = projectedWidth / 60;
        height = projectedHeight;
        // setColor does nothing here, so the text always stays white.
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(unit);
        text = context.getResources().getString(R.string.addnote);
        // The baseline sits at 60% of the height. A 100 px view puts it at y = 60, with onDraw's
        // text size at 40% of the height, or 40 px.
        float moveY = (height * 60) / 100;
        path.moveTo(2 * unit, moveY);
        path.lineTo(projectedWidth, moveY);

    }

    @Override
    public void setColor(String projectedColor) {

    }

    @Override
    public void setFont(String projectedFont, int style, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void refresh() {
        text = context.getResources().getString(R.string.addnote);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text size is recomputed from height on every draw, so it always tracks the
        // construction height rather than any later layout size.
        textPaint.setTextSize((height * 40) / 100);
        textPaint.setTypeface(typeface);
        canvas.drawTextOnPath(text, path, 0, 0, textPaint);
    }
}
