/*
 * Draws a labelled shortcut tab: a top-edge outline with a dip and two inner strokes, much like
 * LineIconView's, plus a large white caption picked by shortcutType. The caption is mapped from
 * the same type codes in the constructor and again in reloadStrings. An unknown code leaves it
 * empty, so only the outline shows. A touch listener records gesture state and forwards swipes and
 * long presses to Launcher. Colour and typeface can be changed later and take effect on the next
 * draw.
 */
package com.lw.revolutionarylauncher4.widget.arrows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.callbacks.caption.CaptionView;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;

public class ShortcutView extends RelativeLayout implements CaptionView {
    private final TextPaint textPaint;
    private Paint strokePaint;
    private Path path;
    private Context context;
    /**
     * unit is width/60. strokeWidth is half a unit and also serves as the inset of the inner
     * strokes.
     */
    private int viewWidth, unit, halfHeight, strokeWidth, viewHeight, shortcutType;
    /**
     * Must be six hex digits without a '#', since onDraw prefixes '#' and passes the result to
     * Color.parseColor.
     */
    private String colorHex = "";
    /**
     * Reset on ACTION_DOWN and set by the swipe and long-press callbacks, so isTap can reject the
     * ACTION_UP that ends such a gesture.
     */
    private boolean longPressed, dragging;
    private float touchX, touchY;
    private Typeface typeface;
    private String labelText = "";

    public ShortcutView(Context context, int width, int height, String colorHex, int shortcutType, Typeface typeface) {
        super(context);
        this.colorHex = colorHex;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        path = new Path();
        this.context = context;
        this.typeface = typeface;

        viewWidth = width;
        unit = viewWidth / 60;
        halfHeight = height / 2;
        strokeWidth = unit / 2;
        viewHeight = height;

        // Kept so that reloadStrings can map the same code to a caption again.
        this.shortcutType = shortcutType;

        // 1 home, 2 quotes, 3 notes, 4 weather, 5 music
        switch (shortcutType) {
            case 1:
                labelText = context.getResources().getString(R.string.home);
                break;

            case 2:
                labelText = context.getResources().getString(R.string.quotes);
                break;

            case 3:
                labelText = context.getResources().getString(R.string.notes);
                break;

            case 4:
                labelText = context.getResources().getString(R.string.weather);
                break;

            case 5:
                labelText = context.getResources().getString(R.string.music);
                break;

            // Any other code keeps the empty caption.
            default:
                break;
        }


        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onGestureTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        touchY = event.getY();
                        longPressed = false;
                        dragging = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        float currentX = event.getX();
                        float currentY = event.getY();
                        isTap(touchX, currentX, touchY, currentY);
                        break;
                }
            }

            @Override
            public void onSwipe() {
                dragging = true;
                Launcher.handleSwipe(context);
            }

            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.handleLongPress();
            }
        });
    }

    // A tap is a touch that moved at most 80px and was neither a long press nor a swipe.
    private boolean isTap(float wX, float eX, float wY, float eY) {
        if (longPressed || dragging) {
            return false;
        }

        float xDiff = Math.abs(wX - eX);
        float yDiff = Math.abs(wY - eY);

        return !(xDiff > 80 || yDiff > 80);

    }

    @Override
    public void applyFont(String name, int type, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void setLabel(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }

    @Override
    public void reloadStrings() {
        switch (shortcutType) {
            case 1:
                labelText = context.getResources().getString(R.string.home);
                break;

            case 2:
                labelText = context.getResources().getString(R.string.quotes);
                break;

            case 3:
                labelText = context.getResources().getString(R.string.notes);
                break;

            case 4:
                labelText = context.getResources().getString(R.string.weather);
                break;

            case 5:
                labelText = context.getResources().getString(R.string.music);
                break;

            default:
                break;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStrokeWidth(strokeWidth);
        // Clears the text line that the previous draw left in the shared path before the outline
        // is built.
        path.reset();
        // The top runs 3/2 unit down, e.g. y = 15 for a 600px width with unit 10. Between w/7 and
        // w - w/7 it dips to halfHeight + 2 units.
        path.moveTo(0, 3 * unit / 2);
        path.lineTo(viewWidth / 7, 3 * unit / 2);
        path.lineTo(viewWidth / 6 + 2 * unit, halfHeight + 2 * unit);
        path.lineTo(viewWidth - viewWidth / 6 - 2 * unit, halfHeight + 2 * unit);
        path.lineTo(viewWidth - viewWidth / 7, 3 * unit / 2);
        path.lineTo(viewWidth, 3 * unit / 2);
        canvas.drawPath(path, strokePaint);

        strokePaint.setStrokeWidth(unit / 4);
        path.reset();
        // The inner strokes start strokeWidth in from w/6 and from its mirror, then drop to
        // halfHeight + strokeWidth.
        path.moveTo(viewWidth / 6 + strokeWidth, 3 * unit / 2);
        path.lineTo(viewWidth / 6 + 5 * strokeWidth, halfHeight + strokeWidth);
        path.lineTo(viewWidth / 3 - unit, halfHeight + strokeWidth);
        canvas.drawPath(path, strokePaint);
        path.reset();

        path.moveTo(viewWidth - viewWidth / 6 - strokeWidth, 3 * unit / 2);
        path.lineTo(viewWidth - viewWidth / 6 - 5 * strokeWidth, halfHeight + strokeWidth);
        path.lineTo(viewWidth - viewWidth / 3 + unit, halfHeight + strokeWidth);
        canvas.drawPath(path, strokePaint);
        path.reset();

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(unit);

        // The text is half the view height, e.g. 60px for a 120px view.
        textPaint.setTextSize(viewHeight / 2);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        path.reset();

        // The path lies at a third of the height, and the vertical offset of another third moves
        // the baseline down to about two thirds: 40 + 40 = 80 for a 120px view. CENTER alignment
        // puts the caption at width/2.
        path.moveTo(0, viewHeight / 3);
        path.lineTo(viewWidth, viewHeight / 3);

        canvas.drawTextOnPath(labelText, path, 0, viewHeight / 3, textPaint);
        path.close();
    }
}
