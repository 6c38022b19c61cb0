/*
 * Draws a level gauge hanging from the top edge: two outline arcs of an oval centred on the top
 * midpoint, two slanted side strokes, and a translucent arc whose length follows a level read
 * through ViewUtils.getBrightness. The level is fetched only by updateVolume, which runs from a
 * one-shot delayed Handler post made at construction and on each refresh(). onDraw paints from the
 * stored fields, and the font and string callbacks do nothing.
 */
package com.lw.revolutionarylauncher4.widget.arrows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.callbacks.battery.LabelledView;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

public class VolumeView extends RelativeLayout implements LabelledView {
    private final Paint strokePaint;
    private final RectF arcBounds;
    private Context context;
    private String colorHex = "";
    /**
     * volumeLevel is scaled as a 0..255 value. It stays 0 until the first delayed update, so the
     * fill starts with a zero sweep.
     */
    private float arcRadius, volumeLevel = 0, sweepScale;
    private int viewWidth, viewHeight, unit, centerX, centerY, arcHalfHeight;

    public VolumeView(Context context, int width, int height, String colorHex) {
        super(context);
        this.context = context;
        this.colorHex = colorHex;
        arcBounds = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        viewWidth = width;
        viewHeight = height;
        unit = viewWidth / 40;
        centerX = width / 2;
        // With the centre on the top edge, only the lower half of each oval (0 to 180 degrees
        // clockwise from 3 o'clock) can fall inside the view.
        centerY = 0;

        scheduleRefresh();
    }

    @Override
    public void setLabel(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }

    @Override
    public void applyFont(String name, int type, Typeface typeface) {

    }

    @Override
    public void reloadStrings() {

    }

    @Override
    public void refresh() {
        scheduleRefresh();
    }

    void updateVolume() {
        volumeLevel = ViewUtils.getBrightness(context);
        // Scale the 0..255 level onto an arc of at most 110 degrees
        sweepScale = ((volumeLevel / 255) * 110);
    }

    public void scheduleRefresh() {
        // Posts a single delayed update on the calling thread's Looper. Later updates need another
        // refresh().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVolume();
                invalidate();
            }
        }, AppState.REFRESH_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The scratch radius and half-height are rebuilt from the view size on every pass, so
        // repeated draws do not pile up the adjustments below.
        arcHalfHeight = viewHeight - unit / 2;

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStrokeWidth(unit / 2);

        arcRadius = viewWidth / 2 + 5 * unit;
        arcBounds.set(centerX - arcRadius, centerY - arcHalfHeight, centerX + arcRadius, centerY + arcHalfHeight);
        canvas.drawArc(arcBounds, 38, 105, false, strokePaint);

        arcRadius = arcRadius - 3 * unit;
        arcHalfHeight = arcHalfHeight - 3 * unit;
        arcBounds.set(centerX - arcRadius, centerY - arcHalfHeight, centerX + arcRadius, centerY + arcHalfHeight);
        canvas.drawArc(arcBounds, 32, 117, false, strokePaint);

        canvas.drawLine(3 * unit / 2, unit + viewHeight / 4,
                unit / 4, unit + viewHeight / 2, strokePaint);
        canvas.drawLine(viewWidth - 3 * unit / 2, unit + viewHeight / 4,
                viewWidth - unit / 2, unit + viewHeight / 2, strokePaint);

        strokePaint.setColor(Color.parseColor("#B3" + colorHex));
        strokePaint.setStrokeWidth(3 * unit);

        // Stepping halfway back out centres the 3-unit fill between the outer and inner outlines.
        arcHalfHeight = arcHalfHeight + 3 * unit / 2;
        arcRadius = arcRadius + 3 * unit / 2;
        arcBounds.set(centerX - arcRadius, centerY - arcHalfHeight, centerX + arcRadius, centerY + arcHalfHeight);

        // A level of 25 or less uses a zero sweep instead of the scaled one.
        if (volumeLevel <= 25) {
            canvas.drawArc(arcBounds, 145, 0, false, strokePaint);
        } else {
            // The negative sweep runs the fill counter-clockwise from 145 degrees. A level of 128
            // sweeps back about 55.2 degrees, to roughly 90.
            canvas.drawArc(arcBounds, 145, -sweepScale, false, strokePaint);
        }
    }
}
