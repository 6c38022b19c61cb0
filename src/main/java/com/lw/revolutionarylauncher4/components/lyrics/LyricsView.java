/*
 * Draws the song title over the singer's name, both read from shared preferences at every draw.
 * While the view is attached it listens for changes to either key and redraws when one changes.
 * Each text is cut to the view's width with an ellipsis and centred horizontally.
 */
package com.lw.revolutionarylauncher4.components.lyrics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

/**
 * The now-playing card: the current song's title over its singer, as the music player stores
 * them, redrawn whenever they change.
 */
public class LyricsView extends View implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final SharedPreferences prefs;
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint singerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;

    public LyricsView(Context context, Activity activity, int width, int height, String colorHex) {
        super(context);
        this.width = width;
        this.height = height;
        prefs = ViewUtils.getPreferences(context);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        // The title is a fifth of the height and the singer a seventh: 40 px and about 28.6 px for
        // a 200 px view.
        titlePaint.setTextSize(height / 5f);
        // Uses the host's typeface when a host is set, and the default typeface otherwise.
        titlePaint.setTypeface(AppState.homeHost != null ? AppState.homeHost.getTypeface() : null);
        // colorHex must be hex digits without '#'; Color.parseColor throws
        // IllegalArgumentException on anything else.
        singerPaint.setColor(Color.parseColor("#" + colorHex));
        singerPaint.setTextAlign(Paint.Align.CENTER);
        singerPaint.setTextSize(height / 7f);
    }

    public String getSongTitle() {
        // When no title is stored, the text of R.string.Unknown is shown.
        return prefs.getString(AppState.songNameKey, getResources().getString(R.string.Unknown));
    }

    public String getSinger() {
        return prefs.getString(AppState.singerNameKey, getResources().getString(R.string.Unknown));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached, and onDetachedFromWindow
        // removes it.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other preference changes are ignored, so only the two song keys cause a redraw.
        if (AppState.songNameKey.equals(key) || AppState.singerNameKey.equals(key)) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both texts are shortened to the full view width, with the ellipsis at the end.
        CharSequence title = TextUtils.ellipsize(getSongTitle(), titlePaint, width, TextUtils.TruncateAt.END);
        CharSequence singer = TextUtils.ellipsize(getSinger(), singerPaint, width, TextUtils.TruncateAt.END);
        // The baselines sit at 45% and 75% of the height, centred on the width's midpoint.
        canvas.drawText(title.toString(), width / 2f, height * 0.45f, titlePaint);
        canvas.drawText(singer.toString(), width / 2f, height * 0.75f, singerPaint);
    }
}
