/*
 * Draws a circle outline in the given color and fills it with a translucent grid of horizontal and
 * vertical chords. All sizes are fixed in the constructor from width and height. onDraw recomputes
 * every chord endpoint on each pass, and setColor only stores the color and invalidates.
 */
package com.lw.revolutionarylauncher4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.ui.caption.CaptionView;

public class TickRingView
        extends RelativeLayout
        implements CaptionView {

    /**
     * Scratch values for the current chord; they are overwritten for every line in onDraw.
     */
    double angleRad1, x1, y1, angleRad2, x2, y2;

    private String color = "";

    private Paint paint;
    private int radius;
    private int centerX, centerY;
    private int strokeWidth;

    public TickRingView(Context context, int width, int height, String color) {
        super(context);

        this.color = color;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeWidth = width / 60;
        centerX = width / 2;
        centerY = height / 2;
        // Chord endpoints lie on this radius, while the outline is drawn strokeWidth/4 inside it.
        radius = centerX;
    }

    @Override
    public void setFont(String font, int style, Typeface clockFont) {
    }

    @Override
    public void setColor(String color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void refresh() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw outline
        paint.setColor(Color.parseColor("#" + color));
        // For width 600: strokeWidth is 10, the outline is 3 px wide and is drawn at radius 298.
        paint.setStrokeWidth(strokeWidth / 3);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius - strokeWidth / 4, paint);

        // Draw ticks
        paint.setColor(Color.parseColor("#80" + color));
        paint.setStrokeWidth(strokeWidth / 4);

        // Each pair of endpoints mirrors across the vertical axis, giving a horizontal chord
        // offset r·sin θ from center. The first chord in each pass lies above center for θ = 0°,
        // 4°…76°, and the second lies below for θ = 4°…80°. With r = 300 the offsets run 0, 21, 42
        // … 291 above and 21 … 295 below, so the chords bunch together near the rim.
        for (int i = 0; i <= 19; i++) {
            angleRad1 = (0 - i * 4) * Math.PI / 180;
            x1 = centerX + radius * Math.cos(angleRad1);
            y1 = centerY + radius * Math.sin(angleRad1);

            angleRad2 = (180 + i * 4) * Math.PI / 180;
            x2 = centerX + radius * Math.cos(angleRad2);
            y2 = centerY + radius * Math.sin(angleRad2);
            // Endpoints are truncated to whole pixels.
            canvas.drawLine((int) x1, (int) y1, (int) x2, (int) y2, paint);

            angleRad1 = (i * 4 + 4) * Math.PI / 180;
            x1 = centerX + radius * Math.cos(angleRad1);
            y1 = centerY + radius * Math.sin(angleRad1);

            angleRad2 = (176 - i * 4) * Math.PI / 180;
            x2 = centerX + radius * Math.cos(angleRad2);
            y2 = centerY + radius * Math.sin(angleRad2);
            canvas.drawLine((int) x1, (int) y1, (int) x2, (int) y2, paint);
        }

        // The same pattern turned a quarter turn. Vertical chords lie right of center at θ =
        // 0°…76° and left of center at 4°…80°, with x offset r·sin θ.
        for (int i = 0; i <= 19; i++) {
            angleRad1 = (i * 4 - 90) * Math.PI / 180;
            x1 = centerX + radius * Math.cos(angleRad1);
            y1 = centerY + radius * Math.sin(angleRad1);

            angleRad2 = (90 - i * 4) * Math.PI / 180;
            x2 = centerX + radius * Math.cos(angleRad2);
            y2 = centerY + radius * Math.sin(angleRad2);
            canvas.drawLine((int) x1, (int) y1, (int) x2, (int) y2, paint);

            angleRad1 = (-94 - i * 4) * Math.PI / 180;
            x1 = centerX + radius * Math.cos(angleRad1);
            y1 = centerY + radius * Math.sin(angleRad1);

            angleRad2 = (i * 4 + 94) * Math.PI / 180;
            x2 = centerX + radius * Math.cos(angleRad2);
            y2 = centerY + radius * Math.sin(angleRad2);
            canvas.drawLine((int) x1, (int) y1, (int) x2, (int) y2, paint);
        }
    }
}
