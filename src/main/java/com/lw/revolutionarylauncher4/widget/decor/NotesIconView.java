/*
 * Draws the notes drawable tinted with the theme color, centered in the view in a square whose
 * side is two thirds of the width; setColor uses the theme color only while PrefKeys.currentPage
 * is 0 and white otherwise, then redraws.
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

public class NotesIconView extends RelativeLayout implements CaptionView {
	private String color;
	private int width, height;
	private Drawable icon;
	
	public NotesIconView(Context context, int width, int height, String colorHex) {
		super(context);
		this.color = "";
		this.color = colorHex;
		setup(width, height, context);
	}
	
	/**
	 * The drawable is loaded only when width or height is non-zero. With both zero, icon stays
	 * null and the sizes stay 0, so onDraw draws nothing.
	 */
	void setup(int width, int height, Context context) {
		if (width != 0 || height != 0) {
			this.width = width;
			this.height = height;
			this.icon = context.getResources().getDrawable(R.drawable.notes);
		}
	}

	/**
	 * Tints this.icon with SRC_ATOP so only its opaque pixels take the color. It then draws the
	 * icon argument in a square of side 2 * size centered on (x, y).
	 */
	private void drawIcon(Canvas c, float x, float y, int size, Drawable icon) {
		if (this.icon != null) {
			this.icon.setColorFilter(Color.parseColor("#" + this.color), PorterDuff.Mode.SRC_ATOP);
		}
		if (icon != null) {
			icon.setBounds((int) x - size, (int) y - size, (int) x + size, (int) y + size);
			icon.draw(c);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, width 90 and height 120 give center (45, 60), size 30 and bounds 15, 30,
		// 75, 90.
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
		// Only page 0 gets the theme color; every other page value gives white.
		if (PrefKeys.currentPage == 0) {
			this.color = colorHex;
		} else {
			this.color = "FFFFFF";
		}
		invalidate();
	}
}
