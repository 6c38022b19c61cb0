package com.lw.revolutionarylauncher4.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;

/**
 * Five bars in the accent colour that jump while music plays and rest low when it stops. The
 * playing state also reaches the theme's spinners through the view registry.
 */
public class EqualizerView extends View {

    private static final int BARS = 5;
    private static final long FRAME_MS = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[BARS];
    private boolean playing;
    private long frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            frame++;
            for (int i = 0; i < BARS; i++) {
                levels[i] = 0.2f + 0.8f * (float) Math.abs(Math.sin(frame * 0.7 + i * 1.3));
            }
            invalidate();
            if (playing) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public EqualizerView(Context context, String accentColor) {
        super(context);
        paint.setColor(Color.parseColor("#" + accentColor));
        // A small strip at the bottom centre of the player, a sixth of the screen wide.
        int width = context.getResources().getDisplayMetrics().widthPixels / 6;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width / 3);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = width / 6;
        setLayoutParams(lp);
        setPlaying(false);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        removeCallbacks(tick);
        if (playing) {
            post(tick);
        } else {
            for (int i = 0; i < BARS; i++) {
                levels[i] = 0.2f;
            }
            invalidate();
        }
        if (Launcher.viewRegistry != null) {
            Launcher.viewRegistry.setMusicPlaying(playing);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() * (1 - levels[i]), left + barWidth, getHeight(), paint);
        }
    }
}
