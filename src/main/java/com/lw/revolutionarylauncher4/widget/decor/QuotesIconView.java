/*
 * Draws the quotes drawable tinted with the theme color, centered in a square two thirds of the
 * width wide; setColor uses the theme color only while PrefKeys.currentPage is 1 and white
 * otherwise, then redraws.
 */
package com.lw.revolutionarylauncher4.widget.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.core.caption.CaptionView;
import com.lw.revolutionarylauncher4.themes.prefs.PrefKeys;

public class QuotesIconView extends RelativeLayout implements CaptionView {
	private String color;
	private int width, height;
	private Drawable icon;
	
	public QuotesIconView(Context context, int width, int height, String colorHex) {
		super(context);
		this.color = "";
		this.width = width;
		this.height = height;
		this.color = colorHex;
		// The drawable is loaded whatever the size. A zero width simply gives size 0 and empty
		// bounds in onDraw.
		this.icon = context.getResources().getDrawable(R.drawable.quotes);
	}
	
	private void drawIcon(Canvas c, float x, float y, int size, Drawable icon) {
		// The color must be hex digits without '#', since "#" is prepended before parsing.
		this.icon.setColorFilter(Color.parseColor("#" + this.color), PorterDuff.Mode.SRC_ATOP);
		if (icon != null) {
			icon.setBounds((int) x - size, (int) y - size, (int) x + size, (int) y + size);
			icon.draw(c);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, width 90 and height 120 give bounds 15, 30, 75, 90: a 60 px square around
		// (45, 60).
		drawIcon(canvas, (float) (this.width / 2), (float) (this.height / 2), this.width / 3, this.icon);
	}

	@Override
	public void applyFont(String fontDir, int fontIndex, Typeface faceObj) {
		
	}

	@Override
	public void reset() { 
		
	}

	@Override
	public void setColor(String colorHex) {
		// Only page 1 gets the theme color; every other page value gives white.
		if (PrefKeys.currentPage == 1) {
			this.color = colorHex;
		} else {
			this.color = "FFFFFF";
		}
		invalidate();
	}
}
