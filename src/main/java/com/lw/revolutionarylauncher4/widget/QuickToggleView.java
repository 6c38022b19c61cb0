/*
 * Draws a row of five circled icons at mid-height (Bluetooth, Wi-Fi, a larger settings icon in the
 * center, mobile data, airplane mode) and turns a tap inside an icon's square hit box into the
 * matching ViewUtils call. The layout numbers are derived once from the device size in the
 * constructor and used by both onDraw and the touch handler, so the two must stay in step. Icon
 * tint shows on/off state: refreshIcons rereads system state after a delay, and the set*On
 * callbacks retint one icon at once. Swipes and long presses go to Launcher instead.
 */
package com.lw.revolutionarylauncher4.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.controller.ToggleController;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

public class QuickToggleView extends RelativeLayout implements ToggleController.ToggleControl {
    /**
     * Set by the gesture callbacks and cleared on ACTION_DOWN, so isTap rejects the touch that
     * contained a long press or swipe.
     */
    private boolean longPressed;
    private boolean swiped;
    /**
     * Hit tests use the ACTION_DOWN point, not the point where the finger lifted.
     */
    private float downX;
    private float downY;
    private final int centerY;
    private final int spacing;
    private final int margin;
    private final int centerX;
    private final int size;
    private Drawable wifiIcon;
    private Drawable bluetoothIcon;
    private Drawable dataIcon;
    private Drawable airplaneIcon;
    private Drawable settingsIcon;
    private final int unit;
    private final Paint paint;
    private final int radius;
    private String colorHex = "";
    private final Context context;

    @SuppressLint("UseCompatLoadingForDrawables")
    public QuickToggleView(Context context, final int deviceWidth, int deviceHeight, String newColor) {
        super(context);
        this.context = context;
        size = deviceWidth;
        colorHex = newColor;
        // Example for 1080x1920: unit 18, centerX 540, centerY 942, stroke 4, radius 45 - 3 = 42,
        // spacing 54, margin 108.
        unit = deviceWidth / 60;
        centerX = deviceWidth / 2;
        centerY= (deviceHeight / 2) - unit;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(unit / 4);
        // Half the side of an icon's bounds; the ring around it is drawn at radius + unit, so 60
        // in the example.
        radius = (unit * 5 / 2) - (unit / 5);
        spacing = unit * 3;
        margin = deviceWidth / 10;
        wifiIcon = context.getResources().getDrawable(R.drawable.wifi);
        bluetoothIcon = context.getResources().getDrawable(R.drawable.bluetooth);
        dataIcon = context.getResources().getDrawable(R.drawable.data);
        airplaneIcon = context.getResources().getDrawable(R.drawable.airplane);
        settingsIcon = context.getResources().getDrawable(R.drawable.settings);

        GestureTouchListener gestureListener  = new GestureTouchListener(context) {
            @Override
            public void handleTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        longPressed = false;
                        swiped = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        // Only a touch that passes isTap reaches the hit tests.
                        if (isTap(downX,upX, downY,upY)) {
                            // Hit-test the five icons from left to right
                            if (downX > margin - radius && downX < margin + radius&& downY > centerY - radius && downY < centerY + radius) {
                               ViewUtils.toggleBluetooth(context);
                            } else if (downX > (deviceWidth >> 2) + spacing / 2 - radius && downX < (deviceWidth >> 2) + spacing / 2 + radius && downY > centerY - radius && downY < centerY + radius) {
                                ViewUtils.toggleWifi(context);
                            } else if (downX > centerX - radius * 3 / 2 && downX < centerX + radius * 3 / 2 && downY > centerY - radius * 3 / 2 && downY < centerY + radius * 3 / 2) {
                               ViewUtils.openSettings(context);
                            } else if (downX > (deviceWidth * 3 >> 2) - spacing / 2 - radius && downX < (deviceWidth * 3 >> 2) - spacing / 2 + radius && downY > centerY - radius && downY < centerY + radius) {
                               ViewUtils.toggleMobileData(context);
                            } else if (downX > deviceWidth - margin - radius && downX < deviceWidth - margin + radius && downY > centerY - radius && downY < centerY + radius) {
                               ViewUtils.toggleAirplaneMode(context);
                            }
                        }

                        break;
                }
            }

            @Override
            public void onSwipe() {
                // Once set, isTap returns false until the next ACTION_DOWN.
                swiped = true;
                Launcher.handleSwipe(context);
            }

            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.handleLongPress();
            }
        };
        setOnTouchListener(gestureListener);
        // Gives the icons their first tints; until it runs they keep their resource colors.
        refreshIcons();
    }

    /**
     * Strokes a ring of radius + unit in the current paint color, then fits the icon into a 2 *
     * radius square on the same center; a null icon leaves only the ring.
     */
    private void drawIcon(Canvas canvas, int centerX, int centerY, int radius, Drawable icon) {
        canvas.drawCircle(centerX, centerY, radius + unit, paint);
        if (icon != null) {
            icon.setBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            icon.draw(canvas);
        }
    }
    /**
     * Same drawing as drawIcon; onDraw uses it for the center settings icon with a radius of
     * radius * 3 / 2.
     */
    private void drawRoundIcon(Canvas canvas, int centerX, int centerY, int radius, Drawable icon) {
        canvas.drawCircle(centerX, centerY, +unit + radius, paint);
        if (icon != null) {
            icon.setBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            icon.draw(canvas);
        }
    }

    // A tap is a touch that was neither a long press nor a swipe and moved at most 80px on each axis
    private boolean isTap(float x1, float x2, float y1, float y2) {
        if (!longPressed && !swiped) {
            // Example: down at (100, 100), up at (170, 185) moves 85 on y, so it is not a tap.
            return !(Math.abs(x1 - x2) > 80 || Math.abs(y1 - y2) > 80);

        } else return false;
    }

    // Active icons take the theme color, inactive ones are white
    private void tintIcon(boolean b, Drawable icon) {
        // Null icons are skipped, and the tint color is read from colorHex at call time, so a
        // color change needs a retint.
        if (icon != null) {
            icon = DrawableCompat.wrap(icon);
            if (b) {
                DrawableCompat.setTint(icon, Color.parseColor("#" + colorHex));
            } else {
                DrawableCompat.setTint(icon,Color.WHITE);
            }

        }
    }

    void refreshIcons() {
        // The Handler is bound to the Looper of the thread that calls this, and the state checks
        // run AppState.REFRESH_DELAY milliseconds later rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                    // Each of the four toggle icons gets the theme color when its setting is on
                    // and white when it is off; the settings icon is never tinted here.
                    if (ViewUtils.isWifiEnabled(context)) {
                        tintIcon(true, wifiIcon);
                    } else {
                        tintIcon(false, wifiIcon);
                    }
                    if (ViewUtils.isBluetoothEnabled(context)) {
                        tintIcon(true, bluetoothIcon);
                    } else {
                        tintIcon(false, bluetoothIcon);
                    }
                    if (ViewUtils.isAirplaneModeOn(context)) {
                        tintIcon(true, airplaneIcon);
                    } else {
                        tintIcon(false, airplaneIcon);
                    }
                if (ViewUtils.isMobileDataEnabled(context)) {
                    tintIcon(true, dataIcon);
                } else {
                    tintIcon(false, dataIcon);
                }

                // Redraws so the new tints show.
                invalidate();
            }
        }, AppState.REFRESH_DELAY);
    }



    @Override
    public void setColorHex(String newColor) {
        colorHex = newColor;
        // The rings pick up the new color in onDraw, but the active icons keep the old tint until
        // this delayed retint runs.
        refreshIcons();
    }

    @Override
    public void setAirplaneOn(boolean on) {
        // Reloads the drawable if it is null, then tints and redraws at once with no delay.
        if (airplaneIcon == null) {
            airplaneIcon = context.getResources().getDrawable(R.drawable.airplane);
        }
        tintIcon(on,airplaneIcon);
        invalidate();
    }

    @Override
    public void setDataOn(boolean on) {
        // Same pattern as setAirplaneOn, for the mobile data icon.
        if (dataIcon == null) {
            dataIcon = context.getResources().getDrawable(R.drawable.data);
        }
        tintIcon(on,dataIcon);
        invalidate();
    }

    @Override
    public void setWifiOn(boolean on) {
        // Same pattern, for the Wi-Fi icon.
        if (wifiIcon == null) {
            wifiIcon = context.getResources().getDrawable(R.drawable.wifi);
        }
        tintIcon(on,wifiIcon);
        invalidate();
    }

    @Override
    public void setBluetoothOn(boolean on) {
        // Same pattern, for the Bluetooth icon.
        if (bluetoothIcon == null) {
            bluetoothIcon = context.getResources().getDrawable(R.drawable.bluetooth);
        }
        tintIcon(on,bluetoothIcon);
        invalidate();
    }

    @Override
    public void applyFont(String font, int size, Typeface typeface) {

    }

    @Override
    public void reset() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sets the ring color each frame so it follows setColorHex.
        paint.setColor(Color.parseColor("#" + colorHex));
        // The x positions here must match the hit boxes in the touch handler: margin, a quarter
        // width plus half spacing, center, three quarters minus half spacing, and width minus
        // margin.
        drawIcon(canvas,margin,centerY,radius,bluetoothIcon);
        drawIcon(canvas,(size >> 2) + spacing / 2, centerY, radius, wifiIcon);
        drawRoundIcon(canvas, centerX, centerY, radius * 3 / 2, settingsIcon);
        drawIcon(canvas,(size * 3 >> 2) - spacing / 2, centerY, radius, dataIcon);
        drawIcon(canvas,size - margin, centerY, radius, airplaneIcon);
    }
}
