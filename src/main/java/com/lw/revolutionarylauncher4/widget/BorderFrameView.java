/*
 * Draws a thin rectangular outline in the theme color, inset from the view's edges by one
 * hundredth of the width passed in. The constructor fixes the size, inset and stroke, and
 * setColorHex swaps the color and calls invalidate so onDraw parses it again.
 */
package com.lw.revolutionarylauncher4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.controller.ThemeController;

public class BorderFrameView extends RelativeLayout implements ThemeController.CaptionView {

    private String colorHex = "";
    private int inset;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int height;
    private int width;
    public BorderFrameView(Context context, int newWidth, int newHeight, String newColor) {
        super(context);
        paint.setStrokeWidth(1.0f);

        colorHex = newColor;
        height = newHeight;
        // Integer division: a width of 1080 gives inset 10 and stroke 10/6 = 1, and widths below
        // 600 give stroke 0, which Paint draws as a hairline.
        inset =  newWidth / 100;
        width =  newWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(inset/6);
    }

    @Override
    public void setColorHex(String newColor) {
        colorHex = newColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Parsed on every draw so a later setColorHex takes effect, and colorHex must be hex
        // digits without the leading '#'.
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.drawRect(inset, inset,width - inset,height - inset,paint);
    }

    @Override
    public void applyFont(String font, int size, Typeface typeface) {

    }

    @Override
    public void reset() {

    }
}
