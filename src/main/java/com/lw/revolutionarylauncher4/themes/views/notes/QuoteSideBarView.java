/*
 * Draws a decorative bar of three stroked outline shapes in one theme color and passes the two
 * gestures reported by its GestureTouchListener on to Launcher. All geometry is derived once in
 * the constructor from the given width and height, in integer multiples of a unit of one fortieth
 * of the width. onDraw reuses one Paint and one Path for every shape. The touch handler records
 * the down point and clears two flags, the gesture callbacks set those flags, and isTap combines
 * them with the finger's travel on release. setColor stores a new hex color and triggers a redraw.
 */
package com.lw.revolutionarylauncher4.themes.views.notes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.core.caption.CaptionView;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;

public class QuoteSideBarView extends RelativeLayout implements CaptionView {

    private Paint paint;
    private Path path;
    private String color;
    private int height, width;
    private float downX, downY;
    private boolean firstActionFired = false;
    private boolean secondActionFired = false;
    /**
     * These sizes are computed once from the constructor's width and height and are not recomputed
     * here if the view is later laid out at another size. With width 400 they are unit 10, centerX
     * 200, quarterWidth 100, wideOffset 70, narrowOffset 30, tipOffset 40 and tipWidth 50.
     */
    private int unit, centerX, quarterWidth, thirdHeight,
            wideOffset, narrowOffset, tipOffset, tipWidth;

    public QuoteSideBarView(Context context, int width, int height, String color) {
        super(context);
        this.color = "";
        this.color = color;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.width = width;
        this.height = height;
        // Integer division, so a width under 40 gives unit 0, which collapses the offsets and
        // makes the stroke width 0 (a hairline in Android).
        this.unit = width / 40;
        this.centerX = width / 2;
        this.quarterWidth = width / 4;
        this.thirdHeight = height / 3;
        this.wideOffset = this.unit * 7;
        this.narrowOffset = this.unit * 3;
        this.tipOffset = this.unit * 4;
        this.tipWidth = this.unit * 5;
        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void handleTouch(View v, MotionEvent m) {
                // All actions other than down and up are ignored.
                switch (m.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        QuoteSideBarView.this.downX = m.getX();
                        QuoteSideBarView.this.downY = m.getY();
                        // Both flags are cleared on every down, so a gesture from an earlier touch
                        // cannot stop this touch from counting as a tap.
                        QuoteSideBarView.this.firstActionFired = false;
                        QuoteSideBarView.this.secondActionFired = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = m.getX();
                        float upY = m.getY();
                        boolean isTap = QuoteSideBarView.this.isTap(
                                QuoteSideBarView.this.downX, upX, QuoteSideBarView.this.downY, upY);
                        break;
                }
            }

            @Override
            public void onPrimaryGesture() {
                // Once this flag is set, isTap rejects the rest of this touch as a tap.
                QuoteSideBarView.this.firstActionFired = true;
                Launcher.handlePrimaryGesture();
            }

            @Override
            public void onSecondaryGesture() {
                QuoteSideBarView.this.secondActionFired = true;
                Launcher.handleSecondaryGesture(context);
            }
        });
    }

    /**
     * A touch is a tap only if neither gesture fired and the finger moved at most 80 px on each
     * axis. For example, down (10, 10) and up (60, 100) has dY 90, so it is not a tap.
     */
    private boolean isTap(float downX, float upX, float downY, float upY) {
        boolean tapped = !(this.firstActionFired || this.secondActionFired);
        if (tapped) {
            float dX = Math.abs(downX - upX);
            float dY = Math.abs(downY - upY);
            tapped = (dX <= 80) && (dY <= 80);
        }
        return tapped;
    }

    @Override
    public void applyFont(String fontDir, int fontIndex, Typeface typeface) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setColor(String colorHex) {
        // Takes hex digits without a leading '#', because onDraw adds one. A string
        // Color.parseColor rejects only fails at draw time, with IllegalArgumentException.
        this.color = colorHex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(Color.parseColor("#" + this.color));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.unit * 2);
        // First shape: with width 400 and height 600 it runs (10,0) → (10,160) → (250,200) →
        // (250,400) → (10,440) → (10,600), a chevron pointing right across the middle third.
        this.path.moveTo(this.unit, 0.0F);
        this.path.lineTo(this.unit, this.thirdHeight - this.tipOffset);
        this.path.lineTo(this.centerX + this.tipWidth, this.thirdHeight);
        this.path.lineTo(this.centerX + this.tipWidth, this.height - this.thirdHeight);
        this.path.lineTo(this.unit, this.height - this.thirdHeight + this.tipOffset);
        this.path.lineTo(this.unit, this.height);
        canvas.drawPath(this.path, this.paint);
        // Resetting here makes the next moveTo start a separate shape instead of appending to this
        // one and stroking it again.
        this.path.reset();
        // Second shape, an inner bracket. In the same example it runs (10,210) → (100,230) →
        // (100,370) → (10,390).
        this.path.moveTo(this.unit, this.thirdHeight + this.unit);
        this.path.lineTo(this.quarterWidth, this.thirdHeight + this.narrowOffset);
        this.path.lineTo(this.quarterWidth, this.height - this.thirdHeight - this.narrowOffset);
        this.path.lineTo(this.unit, this.height - this.thirdHeight - this.unit);
        canvas.drawPath(this.path, this.paint);
        this.path.reset();
        // Third shape, a bracket on the right. In the example it runs (200,130) → (390,170) →
        // (390,430) → (200,470).
        this.path.moveTo(this.centerX, this.thirdHeight - this.wideOffset);
        this.path.lineTo(this.width - this.unit, this.thirdHeight - this.narrowOffset);
        this.path.lineTo(this.width - this.unit, this.height - this.thirdHeight + this.narrowOffset);
        this.path.lineTo(this.centerX, this.height - this.thirdHeight + this.wideOffset);
        canvas.drawPath(this.path, this.paint);
        // Leaves the path empty so the next onDraw starts from scratch.
        this.path.reset();
    }
}
