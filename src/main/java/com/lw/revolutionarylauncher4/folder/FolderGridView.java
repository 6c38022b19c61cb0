package com.lw.revolutionarylauncher4.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/** The app picker's action button: a rounded bar in the accent colour behind its label. */
public class FolderGridView extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public FolderGridView(Context context, String accentColor) {
        super(context);
        paint.setColor(Color.parseColor("#" + accentColor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = getHeight() / 8f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
