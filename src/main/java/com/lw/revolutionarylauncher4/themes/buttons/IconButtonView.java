package com.lw.revolutionarylauncher4.themes.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.ui.caption.CaptionView;

/**
 * The frame of a music control: a rounded square outlined in the theme colour. It adds no
 * children of its own; the caller puts the control's icon in it as child 0.
 */
public class IconButtonView extends RelativeLayout implements CaptionView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final int width;
    private final int height;
    private String colorHex;

    public IconButtonView(Context context, int width, int height, String colorHex) {
        super(context);
        this.width = width;
        this.height = height;
        this.colorHex = colorHex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(2f, Math.min(width, height) / 25f);
        bounds.set(stroke, stroke, width - stroke, height - stroke);
        float radius = Math.min(width, height) / 4f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#26" + colorHex));
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.drawRoundRect(bounds, radius, radius, paint);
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
