/*
 * Draws a drawable resource tinted with a hex color and centered in the view as a square two
 * thirds of its width wide. loadIcon, called from the constructor, stores the size and the
 * drawable once. Each onDraw passes the center and a half-size to drawIcon, which recolors and
 * positions the drawable. setColor picks the color based on the current page, while setFont and
 * refresh do nothing.
 */
package com.lw.revolutionarylauncher4.widget.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.ui.caption.CaptionView;
import com.lw.revolutionarylauncher4.themes.prefs.PrefKeys;

public class MusicIconView extends RelativeLayout implements CaptionView {

    private String color = "";
    private int width;
    private Drawable icon;
    private int height;

    public MusicIconView(Context context, int projectedWidth, int projectedHeight, String projectedColor) {
        super(context);
        color = projectedColor;
        loadIcon(projectedWidth, projectedHeight, context);
    }

    /**
     * The bounds form a square of side 2*msize around the given center, so a 90 px wide view gives
     * msize 30 and a 60 px square. SRC_ATOP keeps the drawable's alpha and replaces its colors
     * with the tint. The method returns without drawing when no drawable was loaded.
     */
    private void drawIcon(Canvas canvas, float canvasImageX, float canvasImageY, int msize, Drawable projectedIcon) {
        if (projectedIcon == null) {
            return;
        }
        projectedIcon.setColorFilter(Color.parseColor("#" + color), PorterDuff.Mode.SRC_ATOP);
        final int left = (int) canvasImageX - msize;
        final int right = (int) canvasImageX + msize;
        final int top = (int) canvasImageY - msize;
        final int bottom = (int) canvasImageY + msize;
        projectedIcon.setBounds(left, top, right, bottom);
        projectedIcon.draw(canvas);
    }

    // The given color is only applied while tab 1 is the current page; otherwise the icon stays white.
    @Override
    public void setColor(String projectedColor) {
        if (PrefKeys.currentPage == 1) {
            color = projectedColor;
        } else {
            color = "FFFFFF";
        }
        invalidate();
    }

    @Override
    public void setFont(String projectedFont, int style, Typeface typeface) {

    }

    @Override
    public void refresh() {

    }

    void loadIcon(int projectedWidth, int projectedHeight, Context context) {
        // The drawable loads only when at least one dimension is nonzero. If both are zero, icon
        // stays null and drawIcon draws nothing.
        if (projectedWidth != 0 || projectedHeight != 0) {
            width = projectedWidth;
            height = projectedHeight;
            icon = context.getResources().getDrawable(R.drawable.music);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawIcon(canvas, width / 2, height / 2, width / 3, icon);
    }
}
