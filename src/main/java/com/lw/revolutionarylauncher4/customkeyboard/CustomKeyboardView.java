package com.lw.revolutionarylauncher4.customkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The in-app keyboard's view: the keys over a band of the theme colour, the pressed key
 * highlighted by PressedKeyHighlight.
 */
@SuppressWarnings("deprecation")
public class CustomKeyboardView extends KeyboardView {

    private static String color = "d927d3";

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The theme colour, six hex digits without "#". */
    public static void setColor(String colorHex) {
        color = colorHex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#40" + color));
        super.onDraw(canvas);
        Keyboard keyboard = getKeyboard();
        if (keyboard != null) {
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (key.pressed) {
                    PressedKeyHighlight.drawPressed(canvas, key, getPaddingLeft(), getPaddingTop());
                }
            }
        }
    }
}
