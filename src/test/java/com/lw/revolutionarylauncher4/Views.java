package com.lw.revolutionarylauncher4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** Finds and reads the launcher's views the way a person sees them. */
public final class Views {

    private Views() {
    }

    /** Every view of the given type under root, in drawing order. */
    public static <T> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The colour drawn in the upper half of the view's centred icon, above its word. */
    public static int iconColor(View view) {
        return pixel(view, view.getWidth() / 2, view.getHeight() / 2 - Math.min(view.getWidth(), view.getHeight()) / 4);
    }

    /** The colour the view draws at (x, y). */
    public static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** The texts the view draws, in drawing order. */
    public static List<String> texts(View view) {
        final List<String> texts = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }

            @Override
            public void drawTextOnPath(String text, Path path, float h, float v, Paint paint) {
                texts.add(text);
                super.drawTextOnPath(text, path, h, v, paint);
            }
        });
        return texts;
    }

    /** Sends a tap at (x, y) of the view, as a finger does. */
    public static void tap(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The host page (0, 1 or 2) of the running launcher. */
    public static View page(Launcher launcher, int page) {
        ViewGroup pager = launcher.getMainPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (("page" + page).equals(child.getTag()) || (page == 1 && child.findViewById(R.id.dockSeat) != null)) {
                return child;
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** The pager of the tabs on host page 0 or 2. */
    public static ViewPager tabs(Launcher launcher, int page) {
        return all(page(launcher, page), ViewPager.class).get(0);
    }

    /** The view's left edge on the screen. */
    public static int screenX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }
}
