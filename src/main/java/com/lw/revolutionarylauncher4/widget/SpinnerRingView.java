/*
 * Draws a translucent wedge sweeping clockwise from 12 o'clock, with a thin opaque tick just past
 * its far edge, and can rotate the whole view endlessly around its center. The constructor fixes
 * all geometry from w and h and builds the rotation. The constructor and setSpinning both go
 * through updateAnimation to start or stop it. onDraw rebuilds the sweep gradient from the current
 * color on every pass, so setColor only has to invalidate.
 */
package com.lw.revolutionarylauncher4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.interfaces.Animatable;
import com.lw.revolutionarylauncher4.ui.caption.CaptionView;

public class SpinnerRingView
        extends RelativeLayout
        implements CaptionView, Animatable {

    /**
     * size is the width; the height only sets centerY. radius is recomputed in every onDraw.
     */
    private int size, centerX, centerY, radius;
    /**
     * Must be six hex digits with no "#", because the code prefixes "#" or "#" plus a two-digit
     * alpha; any other form makes Color.parseColor throw.
     */
    private String color = "";

    private RotateAnimation rotation;
    private boolean spinning;
    private RectF bounds;
    private Paint paint;
    private SweepGradient gradient;
    private int strokeWidth;
    private int[] gradientColors;
    private float[] gradientPositions;

    public SpinnerRingView(Context context, int w, int h, String color, boolean spin) {
        super(context);

        this.color = color;
        bounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        size = w;
        // For w = 600, strokeWidth is 10, so onDraw works with 10 / 4 = 2 in integer math and a
        // radius of 298.
        strokeWidth = size / 60;
        centerX = w / 2;
        centerY = h / 2;
        spinning = spin;
        // The pivot is given in the view's own pixels. The view turns once every 10 seconds at
        // constant speed and repeats forever.
        rotation = new RotateAnimation(0, 360, centerX, centerY);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setDuration(10000);
        rotation.setInterpolator(new LinearInterpolator());
        updateAnimation();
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
    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        updateAnimation();
    }

    private void updateAnimation() {
        if (spinning) {
            if (rotation != null)
                startAnimation(rotation);
        } else
            clearAnimation();
    }

    private void getColorGrad() {

        gradientColors = new int[] {
                Color.parseColor("#" + color),
                Color.parseColor("#1A" + color),
                Color.parseColor("#59" + color),
                Color.parseColor("#8C" + color),
                Color.parseColor("#D9" + color),
                Color.parseColor("#D9" + color)
        };

        // SweepGradient positions are fractions of a turn, measured clockwise from 3 o'clock. 0.75
        // is 270° (12 o'clock) and 0.9166667 is 330°, so the four alpha steps exactly cover the
        // wedge drawn in onDraw, with opacity rising from the top toward 330°.
        gradientPositions = new float[] {0.0f, 0.75f, 0.8055556f, 0.8611111f, 0.9166667f, 1.0f};

        gradient = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStrokeWidth(strokeWidth / 4);
        paint.setColor(Color.parseColor("#" + color));
        paint.setStyle(Paint.Style.FILL);

        radius = size / 2 - strokeWidth / 4;
        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        getColorGrad();

        paint.setStrokeWidth(strokeWidth / 4);
        paint.setShader(gradient);
        // -90° is 12 o'clock. A 60° sweep with useCenter true fills a pie slice that ends at -30°.
        canvas.drawArc(bounds, -90f, 60f, true, paint);
        paint.setShader(null);
        paint.setColor(Color.parseColor("#" + color));
        paint.setStyle(Paint.Style.STROKE);
        // Without the shader this is an opaque one-degree stroked arc, from -29° to -28°, right
        // after the wedge.
        canvas.drawArc(bounds, -29f, 1f, false, paint);
    }
}
