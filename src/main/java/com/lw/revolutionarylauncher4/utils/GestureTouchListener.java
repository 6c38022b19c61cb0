package com.lw.revolutionarylauncher4.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the home widgets. Every event goes to the per-event hooks, and the gestures
 * found in the stream go to the gesture hooks: a tap, a long press, a drag (once per touch) and a
 * fling, which is a swipe and, when it goes up, a swipe up. Every hook does nothing unless
 * overridden. It consumes the whole stream, so the views get the ACTION_UP their hooks act on.
 */
public class GestureTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetectorOfListener;
    private boolean dragReportedInStream;

    public GestureTouchListener(Context ctx) {
        gestureDetectorOfListener = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragReportedInStream = false;
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                GestureTouchListener.this.onLongPress();
                onPrimaryGesture();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!dragReportedInStream) {
                    dragReportedInStream = true;
                    onDrag();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                onSwipe();
                onSecondaryGesture();
                if (e1 != null && e2.getY() < e1.getY()
                        && Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX())) {
                    onSwipeUp();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        onTouchAction(v, event);
        handleTouch(v, event);
        onGestureTouch(v, event);
        gestureDetectorOfListener.onTouchEvent(event);
        return true;
    }

    public void onTouchAction(View v, MotionEvent event) {
    }

    public void handleTouch(View v, MotionEvent event) {
    }

    public void onGestureTouch(View v, MotionEvent event) {
    }

    public void onTap() {
    }

    public void onLongPress() {
    }

    public void onPrimaryGesture() {
    }

    public void onSwipe() {
    }

    public void onSwipeUp() {
    }

    public void onDrag() {
    }

    public void onSecondaryGesture() {
    }
}
