package com.lw.revolutionarylauncher4.customkeyboard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;

/** The highlight of a pressed key of the in-app keyboard, in its own colour. */
@SuppressWarnings("deprecation")
public class PressedKeyHighlight {

    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static String color = "d927d3";

    /** The highlight colour, six hex digits without "#". */
    public static void setColor(String colorHex) {
        color = colorHex;
    }

    static void drawPressed(Canvas canvas, Keyboard.Key key, int left, int top) {
        PAINT.setColor(Color.parseColor("#80" + color));
        canvas.drawRect(left + key.x, top + key.y, left + key.x + key.width, top + key.y + key.height, PAINT);
    }
}
