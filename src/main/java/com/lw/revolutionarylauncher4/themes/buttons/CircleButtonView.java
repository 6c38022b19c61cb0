package com.lw.revolutionarylauncher4.themes.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.ui.caption.CaptionView;

/** A round button: a tinted disc inside a ring of the theme colour. Children sit on top. */
public class CircleButtonView extends RelativeLayout implements CaptionView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private String colorHex;

    public CircleButtonView(Context context, int width, int height, String colorHex) {
        super(context);
        this.size = Math.min(width, height);
        this.colorHex = colorHex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = size / 2f;
        float stroke = Math.max(2f, size / 30f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#33" + colorHex));
        canvas.drawCircle(center, center, center - stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.drawCircle(center, center, center - stroke, paint);
    }

    @Override
    public void setColor(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }

    @Override
    public void setFont(String fontPath, int textSize, Typeface typeface) {
    }

    @Override
    public void refresh() {
        invalidate();
    }
}
