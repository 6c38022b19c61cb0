/*
 * Builds the launcher's music panel and drives one MediaPlayer over the device songs that a
 * background loader reads from MediaStore into the shared AppState.songs. setupView must run
 * first: it creates the player, the focus listener, the control views and their click handlers,
 * starts the SongLoader and adds the hidden song list panel. The loader's onPostExecute fills the
 * list adapter and prepares the stored song without starting it; after that, play, playNext,
 * playPrevious, row taps and onCompletion move currentIndex and call play to reset, prepare and
 * start the player. currentIndex and savedPosition are shared by every path, and the song index,
 * title, artist, loaded flag and (in pauseAndSave) the position are written to SharedPreferences
 * so a rebuild returns to the same song. A Runnable that reposts itself every second refreshes the
 * time labels and seek bar until pauseAndSave or a seek-bar touch removes it.
 */
package com.lw.revolutionarylauncher4.music;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.AppsListRegistry;
import com.lw.revolutionarylauncher4.utils.PlayerLaunchConfig;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.lw.revolutionarylauncher4.utils.WrapContentGridLayoutManager;
import com.lw.revolutionarylauncher4.widget.AllSongsTitleView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Acts as both the player's completion listener and the seek bar's change listener, so setupView
 * registers this same object on the MediaPlayer and on the inflated seek bar.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * One-column grid manager set in setupSongListView; updateTypeface and updateColor read its
     * first and last visible positions, so they can only run after that setup.
     */
    WrapContentGridLayoutManager layoutManager;
    /**
     * Created once in setupView and kept across later setupView calls; every playback path resets
     * and re-prepares this same instance instead of making a new one.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Index into AppState.songs of the current song; restored from songIndexKey in setupView and
     * moved by the next, previous, completion and row-click paths before they call play.
     */
    public int currentIndex = 0;
    /**
     * Position in milliseconds used as the seek target whenever a song is prepared; updateProgress
     * overwrites it from the player on each tick, and pauseAndSave stores it cast to int.
     */
    private long savedPosition = 0;
    private final SharedPreferences prefs;
    private RecyclerView songList;
    /**
     * Stays null until SongLoader finds at least one song, which is why updateTypeface and
     * updateColor check it before use.
     */
    SongListAdapter adapter = null;
    private final Context context;
    private final Activity activity;
    private TextView allSongsTitle;
    /**
     * The no-argument constructor ties this Handler to the looper of the thread that constructs
     * the player, and mUpdateTimeTask runs on that thread.
     */
    private final Handler handler = new Handler();
    private Typeface typeface;
    private String accentColor;
    private TextView emptyText;
    private AudioManager audioManager;
    /**
     * Built in setupView; the same instance is passed when requesting and when abandoning focus,
     * because AudioManager matches those two calls by listener.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private final String textColor;
    private final int screenWidth;
    /**
     * Fixed pixel height given to the song RecyclerView in setupSongListView.
     */
    private final int listHeight;
    /**
     * When false no EqualizerView is built, so the equalizer getter may return null; play and
     * pauseAndSave check both the flag and null before touching it.
     */
    private final boolean equalizerEnabled;

    /**
     * Only stores configuration; the MediaPlayer, audio manager, focus listener and all views stay
     * null until setupView runs, so no playback or update method may be called before it.
     */
    public MusicPlayer(Context context, Activity activity, SharedPreferences prefs,
                       String accentColor, int screenWidth, int listHeight,
                       boolean equalizerEnabled, Typeface typeface, String textColor, int launcherColor) {
        this.context = context;
        this.activity = activity;
        this.typeface = typeface;
        this.prefs = prefs;
        this.accentColor = accentColor;
        this.screenWidth = screenWidth;
        this.listHeight = listHeight;
        this.equalizerEnabled = equalizerEnabled;
        this.textColor = textColor;
    }

    /**
     * Prepares the song at index and leaves it paused at savedPosition, then shows its art, title,
     * artist and a play icon and records it in preferences. The player is started, seeked and
     * paused in that order. A null list returns at once. Example: index 3 with savedPosition 42000
     * prepares song 3, jumps to 42000 ms and pauses there.
     */
    private void loadSongPaused(Context context, int index, ArrayList<SongItem> songs) {
        if (songs == null) {
            return;
        }

        try {
            Uri songUri = songs.get(index).getUri();
            // A song without a Uri cannot be played, so the first song is used instead and the
            // saved position is dropped, as it belonged to the other song.
            if (songUri == null) {
                savedPosition = 0;
                index = 0;
                songUri = songs.get(0).getUri();
            }
            // reset returns the player to its idle state, which makes setDataSource legal whatever
            // state the previous song left it in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, songUri);
            // prepare is synchronous and blocks the calling thread until the source is ready; an
            // unreadable source throws into the catch below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.seekTo((int) savedPosition);
            mediaPlayer.pause();
            // Any failure while loading art falls back to the default note image, found inside the
            // album button's first child layout.
            try {
                loadAlbumArt(context, AppState.songs.get(index));
            } catch (Exception e) {
                RelativeLayout rl = (RelativeLayout) AppState.uiState.getPlayerViews().getAlbumButtonView().getChildAt(0);
                ImageView iv = (ImageView) rl.getChildAt(0);
                iv.setImageResource(R.drawable.music_node);
            }
            ImageView playIcon = (ImageView) ((RelativeLayout) AppState.uiState.getPlayerViews().getPlayButtonView().getChildAt(0)).getChildAt(0);
            playIcon.setImageResource(R.drawable.play);
            AppState.uiState.getPlayerViews().getSongNameView().setText(songs.get(index).getTitle());
            AppState.uiState.getPlayerViews().getSingerNameView().setText(songs.get(index).getArtist());

            // Four separate edits are applied one after another; together they record the song and
            // set the loaded flag that onCompletion tests.
            prefs.edit().putString(AppState.songNameKey, songs.get(index).getTitle()).apply();
            prefs.edit().putString(AppState.singerNameKey, songs.get(index).getArtist()).apply();
            prefs.edit().putInt(AppState.songIndexKey, index).apply();
            prefs.edit().putBoolean(AppState.songLoadedKey, true).apply();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the song at index and seeks to savedPosition without starting it, then refreshes
     * art, labels and progress and stores the song in preferences. SongLoader calls this to
     * restore the last song once the list is loaded. Unlike play it asks for no audio focus and
     * leaves the play icon alone.
     */
    private void loadSong(Context context, int index, ArrayList<SongItem> songs) {
        try {
            Uri songUri = songs.get(index).getUri();
            if (songUri == null) {
                index = 0;
                savedPosition = 0;
                songUri = songs.get(0).getUri();
            }
            mediaPlayer.reset();
            // The data source uses the context stored in this object; the context parameter is
            // only handed to loadAlbumArt.
            mediaPlayer.setDataSource(this.context, songUri);
            mediaPlayer.prepare();
            mediaPlayer.seekTo((int) savedPosition);
            // Art is loaded only when index lies inside AppState.songs, which is checked
            // separately from the songs argument.
            if (index < AppState.songs.size())
                loadAlbumArt(context, AppState.songs.get(index));
            AppState.uiState.getPlayerViews().getSongNameView().setText(songs.get(index).getTitle());
            AppState.uiState.getPlayerViews().getSingerNameView().setText(songs.get(index).getArtist());
            // updateProgress reads the prepared player, so the time labels already show the
            // restored position and the duration before playback starts.
            updateProgress();

            prefs.edit().putString(AppState.songNameKey, songs.get(index).getTitle()).apply();
            prefs.edit().putString(AppState.singerNameKey, songs.get(index).getArtist()).apply();
            prefs.edit().putInt(AppState.songIndexKey, index).apply();
            prefs.edit().putBoolean(AppState.songLoadedKey, true).apply();
        } catch (IllegalArgumentException | IllegalStateException | IOException
                 | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to the previous song, or to a random one when shuffle is on, and plays it from the
     * start. Without shuffle there is no wrap: index 0 shows a toast. Example: currentIndex 2
     * becomes 1, savedPosition becomes 0, and play starts song 1. With shuffle on but no songs,
     * the plain branch and its toasts are used.
     */
    private void playPrevious() {
        if (prefs.getBoolean(AppState.shuffleKey, false) && AppState.songs.size() > 0) {
            int rnd = ViewUtils.getRandomIndex(AppState.songs.size());
            if (rnd <= AppState.songs.size() && rnd >= 0) {
                currentIndex = rnd;
                savedPosition = 0;
                // The random pick is checked against the list size again here, so only an index
                // below the size reaches play.
                if (AppState.songs.size() > 0 && currentIndex < AppState.songs.size()) {
                    play(context, currentIndex, AppState.songs);
                    prefs.edit().putInt(AppState.songIndexKey, currentIndex).apply();
                }
            }

        } else if (currentIndex - 1 >= 0) {
            if (AppState.songs.size() > 0) {
                currentIndex--;
                savedPosition = 0;
                // The new index is saved before play, so it persists even when play cannot get
                // focus or fails to prepare.
                prefs.edit().putInt(AppState.songIndexKey, currentIndex).apply();
                play(context, currentIndex, AppState.songs);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.Nosongtoplay), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.Noprevioussongtoplay), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases the focus held for focusListener; audioManager is set in setupView, so this relies
     * on setupView having run.
     */
    private void abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * Asks for long-term focus on the music stream; play goes ahead only when the result is
     * AUDIOFOCUS_REQUEST_GRANTED, so a refused request leaves the player and views as they were.
     */
    private boolean requestAudioFocus() {
        int res = audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    /**
     * Shows the art for song in the image inside the album button's first child layout, or the
     * default note image when no art is found or loading fails. From Android Q the platform
     * thumbnail loader reads the song Uri at 192 by 192 pixels; older versions open the album art
     * Uri built from the song's album id. A missing layout or image view only skips the display
     * step.
     */
    private void loadAlbumArt(Context c, SongItem song) {
        RelativeLayout rl = null;
        ImageView albumArtView = null;

        // getChildAt returns null when the album button has no child, so each level is checked
        // before it is cast.
        if (AppState.uiState.getPlayerViews().getAlbumButtonView().getChildAt(0) != null) {
            rl = (RelativeLayout) AppState.uiState.getPlayerViews().getAlbumButtonView().getChildAt(0);
        }


        if (rl != null) {
            albumArtView = (ImageView) rl.getChildAt(0);
        }

        try {
            Bitmap albumArt = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                albumArt = c.getContentResolver().loadThumbnail(
                        song.getUri(), new Size(192, 192), null);
            } else {
                // try-with-resources closes the stream even when decoding fails. Only the pre-Q
                // branch of SongLoader sets an album id, and this path is used only below Q.
                try (InputStream in = c.getContentResolver().openInputStream(
                        ContentUris.withAppendedId(
                                Uri.parse("content://media/external/audio/albumart"), song.getAlbumId()))) {
                    albumArt = BitmapFactory.decodeStream(in);
                }
            }

            if (null != albumArt) {

                AlbumArtDrawable albumArtDrawable = new AlbumArtDrawable(albumArt);
                if (albumArtView != null) {
                    albumArtView.setImageDrawable(albumArtDrawable);
                }
            } else if (albumArtView != null) {
                albumArtView.setImageResource(R.drawable.music_node);
            }

        } catch (FileNotFoundException e) {
            if (albumArtView != null) {
                albumArtView.setImageResource(R.drawable.music_node);
            }
        } catch (OutOfMemoryError oe) {
            if (albumArtView != null) {
                albumArtView.setImageResource(R.drawable.music_node);
            }
        } catch (Exception e) {
            if (albumArtView != null) {
                albumArtView.setImageResource(R.drawable.music_node);
            }
        }

    }

    /**
     * Updates title, artist, art and the play or pause icon for the song at currentIndex without
     * changing the player's source, then resets the seek bar and lets updateProgress set it from
     * the player. A null or empty list, or an index at or past the end, does nothing. The
     * parameter hides the field of the same name, so the field is not changed here.
     */
    private void refreshSongInfo(Context context, int currentIndex, ArrayList<SongItem> songs) {
        try {
            if (songs != null && songs.size() > 0) {
                if (currentIndex < songs.size()) {
                    AppState.uiState.getPlayerViews().getSongNameView().setText(songs.get(currentIndex).getTitle());
                    AppState.uiState.getPlayerViews().getSingerNameView().setText(songs.get(currentIndex).getArtist());
                    prefs.edit().putString(AppState.songNameKey, songs.get(currentIndex).getTitle()).apply();
                    prefs.edit().putString(AppState.singerNameKey, songs.get(currentIndex).getArtist()).apply();

                    // Art is read from AppState.songs rather than the songs argument; every caller
                    // passes AppState.songs, so both name the same list.
                    loadAlbumArt(context, AppState.songs.get(currentIndex));

                    // The icon shows pause only while the player is actually playing; a stopped,
                    // paused or missing player gets the play icon.
                    if (mediaPlayer != null && mediaPlayer.isPlaying() && AppState.uiState.getPlayerViews().getPlayButtonView().getChildAt(0) != null) {
                        RelativeLayout rl = (RelativeLayout) AppState.uiState.getPlayerViews().getPlayButtonView().getChildAt(0);
                        if (rl != null) {
                            ImageView iv = (ImageView) rl.getChildAt(0);
                            iv.setImageResource(R.drawable.pause);
                        }

                    } else {
                        if (AppState.uiState.getPlayerViews().getPlayButtonView().getChildAt(0) != null) {
                            RelativeLayout rl = (RelativeLayout) AppState.uiState.getPlayerViews().getPlayButtonView().getChildAt(0);
                            if (rl != null) {
                                ImageView iv = (ImageView) rl.getChildAt(0);
                                iv.setImageResource(R.drawable.play);
                            }

                        }
                    }
                    // The bar is put back to 0 on a 0 to 100 scale, the same scale that
                    // updateProgress writes through getProgressPercentage.
                    AppState.uiState.getPlayerViews().getSeekBarView().setProgress(0);
                    AppState.uiState.getPlayerViews().getSeekBarView().setMax(100);

                    updateProgress();
                }
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();

        }
    }

    /**
     * Refreshes progress, then reposts itself one second later, so it keeps running until
     * stopProgressUpdates removes it. The same instance is posted each time, so one
     * removeCallbacks clears every pending run.
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    private void stopProgressUpdates() {
        handler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Posts the first tick after 100 ms; each call starts its own one-second chain, and
     * stopProgressUpdates removes all pending ones at once.
     */
    private void startProgressUpdates() {
        handler.postDelayed(mUpdateTimeTask, 100);
    }


    /**
     * Builds the hidden song list panel inside pv's song list back view: a themed title bar, a
     * one-column vertical RecyclerView under it, and a centered empty-list message. The panel
     * starts GONE and the songs-list button shows it. Heights scale with screenWidth; example: a
     * 1080 px wide screen gives a 135 px title bar.
     */
    private void setupSongListView(String accentColor, PlayerViews pv, int screenWidth, int listHeight) {

        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pv.getMusicSongListBackView().setLayoutParams(par);
        pv.getMusicSongListBackView().setVisibility(View.GONE);
        pv.getMusicSongListBackView().setBackgroundColor(Color.WHITE);

        AllSongsTitleView mTitleView = new AllSongsTitleView(context, screenWidth, screenWidth / 8,
                accentColor, typeface);

        mTitleView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth / 8));
        mTitleView.setId(R.id.all_song_tv_id);
        pv.getMusicSongListBackView().addView(mTitleView, 0);
        mTitleView.setBackgroundColor(Color.TRANSPARENT);


        // The title view is registered with the launcher's shared registry when one exists;
        // without one it is simply not registered.
        AppsListRegistry vr = Launcher.appsListRegistry;

        if (vr != null) {
            vr.register(mTitleView);
        }

        allSongsTitle = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth / 8);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        allSongsTitle.setLayoutParams(lp);
        allSongsTitle.setId(R.id.all_song_tv_id);
        allSongsTitle.setGravity(Gravity.CENTER_VERTICAL);
        // '#' + accentColor joins a char and a String as text, so accentColor must hold six or
        // eight hex digits without the hash for parseColor to accept it.
        allSongsTitle.setBackgroundColor(Color.parseColor('#' + accentColor));
        allSongsTitle.setText(context.getResources().getString(R.string.allsongs));
        allSongsTitle.setTypeface(typeface);
        allSongsTitle.setPadding(20, 0, screenWidth / 8, 0);
        allSongsTitle.setTextColor(Color.WHITE);

        songList = new RecyclerView(context);
        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listHeight);
        lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // BELOW refers to the id given to the title view, placing the list under the title bar of
        // height screenWidth / 8.
        lp5.addRule(RelativeLayout.BELOW, R.id.all_song_tv_id);
        songList.setLayoutParams(lp5);
        songList.setVerticalScrollBarEnabled(false);

        // layout
        pv.getMusicSongListBackView().addView(songList);
        // A span count of 1 makes the grid behave as a single-column list.
        layoutManager = new WrapContentGridLayoutManager(context, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        songList.setLayoutManager(layoutManager);


        // Starts GONE; SongLoader makes it visible when the query finds no songs.
        emptyText = new TextView(context);
        RelativeLayout.LayoutParams lp34 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp34.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyText.setLayoutParams(lp34);
        emptyText.setVisibility(View.GONE);
        emptyText.setText(context.getResources().getString(R.string.no_song_in_the_list));
        emptyText.setTextColor(Color.BLACK);
        pv.getMusicSongListBackView().addView(emptyText);

        TextView dummy = new TextView(context);
        RelativeLayout.LayoutParams lp55 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp55.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp55.width = screenWidth / 6;
        lp55.height = lp55.width;
        dummy.setLayoutParams(lp55);
        dummy.setVisibility(View.GONE);
        dummy.setText("A");
        dummy.setGravity(Gravity.CENTER);
        dummy.setTextColor(Color.parseColor('#' + textColor));
        pv.getMusicSongListBackView().addView(dummy);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(Color.parseColor('#' + accentColor));
        dummy.setBackground(gd);
    }

    /**
     * Reads duration and position from the player, keeps the position in savedPosition, and sends
     * the label and seek bar update to the UI thread. A position equal to the duration counts as
     * finished and stores 0, so a later resume starts the song over. Example: position 30000 of
     * 120000 stores 30000, and both values go to getProgressPercentage for the bar. Nothing
     * happens while mediaPlayer is null.
     */
    private void updateProgress() {

        if (mediaPlayer != null) {
            final long duration = mediaPlayer.getDuration();
            long position = mediaPlayer.getCurrentPosition();
            if (duration == position) {
                savedPosition = 0;
            } else {
                savedPosition = position;
            }
            final int progress = ViewUtils.getProgressPercentage(savedPosition, duration);

            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise; the start label reads the field savedPosition when the block runs, not a
            // copy taken here.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppState.uiState.getPlayerViews().getSongEndTimeView().setText(ViewUtils.formatDuration(duration));
                    AppState.uiState.getPlayerViews().getSongStartTimeView().setText(ViewUtils.formatDuration(savedPosition));
                    AppState.uiState.getPlayerViews().getSeekBarView().setProgress(progress);
                }
            });
        }
    }

    /**
     * Moves to the next song, or to a random one when shuffle is on, and plays it from the start.
     * Without shuffle the last song wraps to index 0; example: with 5 songs, currentIndex 4
     * becomes 0 and play starts song 0. An empty list shows a toast instead.
     */
    private void playNext() {
        if (prefs.getBoolean(AppState.shuffleKey, false) && AppState.songs.size() > 0) {
            int rnd = ViewUtils.getRandomIndex(AppState.songs.size());
            if (rnd <= AppState.songs.size() && rnd >= 0) {
                currentIndex = rnd;
                savedPosition = 0;
                if (AppState.songs.size() > 0 && currentIndex < AppState.songs.size()) {
                    play(context, currentIndex, AppState.songs);
                }
            }

        } else {
            if (currentIndex + 1 < AppState.songs.size()) {
                currentIndex++;
                savedPosition = 0;
                if (AppState.songs.size() > 0 && currentIndex >= 0) {
                    play(context, currentIndex, AppState.songs);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Nosongtoplaynext), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (AppState.songs.size() > 0) {
                    currentIndex = 0;
                    savedPosition = 0;
                    // The wrapped index is saved before play, so it persists even if play cannot
                    // start.
                    prefs.edit().putInt(AppState.songIndexKey, currentIndex).apply();
                    play(context, currentIndex, AppState.songs);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Nosongtoplaynext), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Requests audio focus and, only when it is granted, resets and prepares the song at index,
     * starts it and seeks to savedPosition, then shows the pause icon, art, title and artist,
     * starts the progress ticks, saves the song to preferences and tells the equalizer view it is
     * playing. Callers set currentIndex and savedPosition first. A song without a Uri falls back
     * to song 0 from its start.
     */
    public void play(Context context, int index, ArrayList<SongItem> songs) {

        try {
            if (requestAudioFocus()) {
                Uri songUri = songs.get(index).getUri();
                if (songUri == null) {
                    savedPosition = 0;
                    index = 0;
                    songUri = songs.get(0).getUri();
                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this.context, songUri);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // The seek comes after start, so a positive savedPosition resumes mid-song;
                // example: savedPosition 15000 starts the song and jumps straight to 15 s.
                mediaPlayer.seekTo((int) savedPosition);
                if (AppState.uiState.getPlayerViews().getPlayButtonView().getChildAt(0) != null) {
                    RelativeLayout rl = (RelativeLayout) AppState.uiState.getPlayerViews().getPlayButtonView().getChildAt(0);
                    if (rl != null) {
                        ImageView iv = (ImageView) rl.getChildAt(0);
                        iv.setImageResource(R.drawable.pause);
                    }

                }
                if (index < AppState.songs.size())
                    loadAlbumArt(context, AppState.songs.get(index));
                AppState.uiState.getPlayerViews().getSongNameView().setText(songs.get(index).getTitle());
                AppState.uiState.getPlayerViews().getSingerNameView().setText(songs.get(index).getArtist());
                // Ticks begin 100 ms later and keep running until pauseAndSave or a seek-bar touch
                // stops them.
                startProgressUpdates();

                prefs.edit().putString(AppState.songNameKey, songs.get(index).getTitle()).apply();
                prefs.edit().putString(AppState.singerNameKey, songs.get(index).getArtist()).apply();
                prefs.edit().putInt(AppState.songIndexKey, index).apply();
                prefs.edit().putBoolean(AppState.songLoadedKey, true).apply();
                if (equalizerEnabled && AppState.uiState.getPlayerViews().getEqualizerView() != null) {
                    AppState.uiState.getPlayerViews().getEqualizerView().setPlaying(true);
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException
                 | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Decides what follows a finished song. With the loaded flag set, repeat replays the same
     * index, shuffle plays a random one, and otherwise the next index plays or, after the last
     * song, song 0 is loaded paused at its start. Without the flag, a stopped player reloads the
     * current song paused at the stored position. Repeat is tested first, so it wins when both
     * repeat and shuffle are on.
     */
    @Override
    public void onCompletion(MediaPlayer player) {

        if (prefs.getBoolean(AppState.songLoadedKey, false)) {
            if (prefs.getBoolean(AppState.repeatKey, false)) {

                if (AppState.songs.size() > 0 && currentIndex < AppState.songs.size()) {
                    savedPosition = 0;
                    prefs.edit().putInt(AppState.songIndexKey, currentIndex).apply();
                    // The application context goes to play, which uses it only for album art; the
                    // data source always comes from the stored context.
                    play(context.getApplicationContext(), currentIndex, AppState.songs);
                }
            } else if (prefs.getBoolean(AppState.shuffleKey, false)) {
                // Any pick, the first song included, starts another song.
                int rnd = ViewUtils.getRandomIndex(AppState.songs.size());
                // A negative pick is ignored, so playback simply stays stopped after the finished
                // song.
                if (rnd >= 0) {
                    currentIndex = rnd;
                    savedPosition = 0;
                    if (AppState.songs.size() > 0 && currentIndex < AppState.songs.size()) {
                        play(context.getApplicationContext(), currentIndex, AppState.songs);
                        prefs.edit().putInt(AppState.songIndexKey, currentIndex).apply();
                    }
                }
            } else {
                // Example: with 3 songs, currentIndex 2 becomes 3, fails the range check, and the
                // list ends on song 0 paused rather than wrapping into play.
                currentIndex = currentIndex + 1;
                if (currentIndex >= 0 && currentIndex < AppState.songs.size()) {
                    savedPosition = 0;
                    prefs.edit().putInt(AppState.songIndexKey, currentIndex).apply();
                    play(context.getApplicationContext(), currentIndex, AppState.songs);
                } else {
                    currentIndex = 0;
                    savedPosition = 0;
                    //seek bar
                    AppState.uiState.getPlayerViews().getSeekBarView().setProgress(0);
                    if (currentIndex >= 0 && currentIndex < AppState.songs.size()) {
                        loadSongPaused(context.getApplicationContext(), currentIndex, AppState.songs);
                        prefs.edit().putInt(AppState.songIndexKey, currentIndex).apply();
                        refreshSongInfo(context, currentIndex, AppState.songs);
                        // pauseAndSave then stores the position, stops the ticks, shows the play
                        // icon and releases audio focus, so the player rests at the start of the
                        // list.
                        pauseAndSave();
                    }
                }
            }
        } else {
            // savedPosition takes the last position written by pauseAndSave, so the paused reload
            // lands where the user left off.
            if (!mediaPlayer.isPlaying()) {
                savedPosition = prefs.getInt(AppState.songPositionKey, 0);
                if (currentIndex >= 0 && currentIndex < AppState.songs.size()) {
                    prefs.edit().putInt(AppState.songIndexKey, currentIndex).apply();
                    loadSongPaused(context.getApplicationContext(), currentIndex, AppState.songs);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    /**
     * Ticks stop while the user drags, so updateProgress cannot move the thumb away from their
     * finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        stopProgressUpdates();

    }

    /**
     * Converts the released seek bar value into milliseconds with progressToPosition and seeks
     * there; ticks restart when playing, otherwise one updateProgress call refreshes the labels
     * and stores the new position. From Android M the storage permission is needed; without it a
     * permission request is made, no seek happens, and the ticks stopped on touch stay stopped.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        23);
            } else {
                int totalDuration = mediaPlayer.getDuration();
                int currentPosition = ViewUtils.progressToPosition(seekBar.getProgress(), totalDuration);
                mediaPlayer.seekTo(currentPosition);
                if (mediaPlayer.isPlaying()) {
                    startProgressUpdates();
                } else {
                    updateProgress();
                }
            }
        } else {
            int totalDuration = mediaPlayer.getDuration();
            int currentPosition = ViewUtils.progressToPosition(seekBar.getProgress(), totalDuration);
            mediaPlayer.seekTo(currentPosition);
            if (mediaPlayer.isPlaying()) {
                startProgressUpdates();
            } else {
                updateProgress();
            }
        }

    }


    /**
     * Builds the whole player panel into pv and wires it up; it must run before any playback
     * method. It creates the focus listener and audio manager, replaces the shared song lists,
     * restores index and position, makes the MediaPlayer once, inflates the seek bar, creates and
     * binds the control views, attaches click handlers, starts the SongLoader when storage can be
     * read, and last builds the song list panel. When this runs on the main thread, onPostExecute
     * cannot run until it returns, so the list views exist by then.
     */
    public void setupView(PlayerViews pv) {
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Both temporary and permanent loss pause and save, but only while playing; focus
                // gain and ducking are ignored, so playback never resumes by itself when focus
                // returns.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (mediaPlayer.isPlaying()) {
                            pauseAndSave();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (mediaPlayer.isPlaying()) {
                            pauseAndSave();
                        }
                        break;
                }
            }
        };

        // getSystemService may return null, which the check below guards against before requesting
        // focus.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // play() asks for focus; a rebuild takes it here, for the new listener, only while this
        // player plays, so another app's music is not stopped by the panel alone.
        if (audioManager != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
            audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        // Fresh empty lists replace the shared ones; SongLoader fills AppState.songs in the
        // background.
        AppState.songs = new ArrayList<>();
        AppState.secondarySongs = new ArrayList<>();
        currentIndex = prefs.getInt(AppState.songIndexKey, 0);
        // Read as int to match pauseAndSave, which writes this key with putInt.
        savedPosition = prefs.getInt(AppState.songPositionKey, 0);
        // The player and its completion listener are made only once, so a second setupView keeps
        // the current song playing.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }

        //seekbar
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The seek bar is taken from a layout inflated with no parent; its range is fixed at 0 to
        // 100, the scale refreshSongInfo and updateProgress use.
        SeekBar seekbar = (SeekBar) inflater.inflate(R.layout.seekbar_layout, null).findViewById(R.id.songProgressBar);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        seekbar.setLayoutParams(lp);
        seekbar.setOnSeekBarChangeListener(this);
        seekbar.setProgress(0);
        seekbar.setMax(100);

        //mainlayout
        pv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        pv.setBackgroundColor(Color.DKGRAY);
        //////master layout////////
        RelativeLayout musicControlBackView = new RelativeLayout(context);
        RelativeLayout musicControlContainer = new RelativeLayout(context);
        RelativeLayout shuffleButton = new RelativeLayout(context);
        RelativeLayout repeatButton = new RelativeLayout(context);
        RelativeLayout playButton = new RelativeLayout(context);
        RelativeLayout previousButton = new RelativeLayout(context);
        RelativeLayout nextButton = new RelativeLayout(context);
        RelativeLayout albumButton = new RelativeLayout(context);
        RelativeLayout songsListButton = new RelativeLayout(context);

        TextView songName = new TextView(context);
        songName.setText(context.getResources().getString(R.string.Unknown));
        songName.setMaxLines(1);
        // Marquee scrolling needs a single-line, selected view; the large repeat limit keeps long
        // titles scrolling.
        songName.setMarqueeRepeatLimit(5000);
        songName.setSelected(true);
        songName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        songName.setSingleLine(true);
        songName.setGravity(Gravity.CENTER_VERTICAL);


        TextView singerName = new TextView(context);
        singerName.setText(context.getResources().getString(R.string.Unknown));
        singerName.setMaxLines(1);
        singerName.setMarqueeRepeatLimit(5000);
        singerName.setSelected(true);
        singerName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        singerName.setSingleLine(true);
        singerName.setGravity(Gravity.CENTER_VERTICAL);

        TextView songStartTime = new TextView(context);
        TextView songEndTime = new TextView(context);

        // Children added later draw on top in a RelativeLayout, so the back view is drawn above
        // the control container.
        pv.addView(musicControlContainer);
        pv.addView(musicControlBackView);

        //view group shuffle , repeat, play, prev, next, album
        musicControlContainer.addView(shuffleButton);
        musicControlContainer.addView(repeatButton);
        musicControlContainer.addView(playButton);
        musicControlContainer.addView(previousButton);
        musicControlContainer.addView(nextButton);
        musicControlContainer.addView(albumButton);
        musicControlContainer.addView(songsListButton);

        //equalizer
        EqualizerView equalizerView = null;
        if (equalizerEnabled) {
            equalizerView = new EqualizerView(context, accentColor);
            musicControlContainer.addView(equalizerView);
        }

        // song informations
        musicControlContainer.addView(songName);
        musicControlContainer.addView(singerName);
        musicControlContainer.addView(songStartTime);
        musicControlContainer.addView(songEndTime);
        musicControlContainer.addView(seekbar);


        //views
        //button and container

        pv.bindViews(musicControlContainer, shuffleButton, repeatButton, playButton,
                previousButton, songName, singerName, songStartTime,
                songEndTime, seekbar, nextButton, albumButton, songsListButton, musicControlBackView,
                equalizerView);


        //controls add
        //play music
        pv.getPlayButtonView().setOnClickListener(new View.OnClickListener() {
            // Pauses when playing; otherwise plays currentIndex from savedPosition, or shows a
            // toast when no songs were found.
            private void togglePlayback(Context context) {
                if (mediaPlayer.isPlaying()) {
                    pauseAndSave();
                    pause();
                } else {
                    if (AppState.songs.size() > 0) {
                        play(context, currentIndex, AppState.songs);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.Nosongtoplay), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onClick(View view) {
                // From Android M the storage permission is checked on every tap; without it a
                // request is made and playback is not toggled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                23);
                    } else {
                        togglePlayback(context);
                    }
                } else {
                    //regular case

                    togglePlayback(context);
                }

            }
        });

        pv.getPreviousButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                AppState.storagePermissions,
                                23);
                    } else {
                        playPrevious();
                    }
                } else {
                    //regular case
                    playPrevious();
                }

            }
        });

        pv.getNextButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                23);
                    } else {
                        playNext();
                    }
                } else {
                    //regular case
                    playNext();
                }

            }
        });

        // With the default player preference the in-app song list panel is shown; any other stored
        // value is treated as a package name and that app is launched instead.
        pv.getSongsListButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                23);
                    } else {
                        // Holds either the word default or the package name of another music app.
                        String musicApp = prefs.getString("MUSIC_PLAYER_SELECTED", "default");
                        if ("default".equals(musicApp)) {
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                if (songList != null) {
                                    songList.invalidate();
                                }
                                pv.getMusicSongListBackView().setVisibility(View.VISIBLE);


                            } else {
                                pv.getMusicSongListBackView().setVisibility(View.GONE);
                            }
                        } else {
                            PlayerLaunchConfig p = new PlayerLaunchConfig();
                            p.setPackageName(musicApp);
                            p.setLaunchFlag(false);
                            ViewUtils.launchApp(context, activity, p, null);
                        }
                    }
                } else {
                    //regular case
                    String musicApp = prefs.getString("MUSIC_PLAYER_SELECTED", "default");
                    if ("default".equals(musicApp)) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {

                            AppState.uiState.getPlayerViews().getMusicSongListBackView().setVisibility(View.VISIBLE);
                            allSongsTitle.setVisibility(View.VISIBLE);

                        } else {
                            AppState.uiState.getPlayerViews().getMusicSongListBackView().setVisibility(View.GONE);
                            allSongsTitle.setVisibility(View.GONE);
                        }
                    } else {
                        PlayerLaunchConfig p = new PlayerLaunchConfig();
                        p.setPackageName(musicApp);
                        p.setLaunchFlag(false);
                        ViewUtils.launchApp(context, activity, p, null);
                    }
                }


            }
        });


        // Each tap flips the shuffle preference and tints the icon in the button's second child,
        // theme color when on and white when off. The preference is read again by next, previous
        // and completion, so the change applies to the next song choice.
        pv.getShuffleButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getBoolean(AppState.shuffleKey, false)) {
                    ((ImageView) pv.getShuffleButtonView().getChildAt(1)).setColorFilter(Color.WHITE);
                    prefs.edit().putBoolean(AppState.shuffleKey, false).apply();

                } else {
                    ((ImageView) pv.getShuffleButtonView().getChildAt(1)).setColorFilter(Color.parseColor('#' + AppState.uiState.getThemeColor()));
                    prefs.edit().putBoolean(AppState.shuffleKey, true).apply();

                }
            }
        });

        // Same toggle as shuffle, for the repeat preference that onCompletion checks before
        // shuffle.
        pv.getRepeatButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getBoolean(AppState.repeatKey, false)) {
                    ((ImageView) pv.getRepeatButtonView().getChildAt(1)).setColorFilter(Color.WHITE);
                    prefs.edit().putBoolean(AppState.repeatKey, false).apply();
                } else {
                    ((ImageView) pv.getRepeatButtonView().getChildAt(1)).setColorFilter(Color.parseColor('#' + AppState.uiState.getThemeColor()));
                    prefs.edit().putBoolean(AppState.repeatKey, true).apply();
                }
            }
        });


        // API level above 22 means Android M and up, where reading storage needs a runtime grant;
        // below that the loader always starts.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // Load all songs
                new SongLoader(context, AppState.uiState.getThemeColor()).execute();
            }
        } else {
            // Load all songs
            new SongLoader(context, AppState.uiState.getThemeColor()).execute();
        }

        //song list layout
        setupSongListView(accentColor, pv, screenWidth, listHeight);
    }

    /**
     * Applies the typeface to the rows on screen at once, hands it and the colors to the adapter,
     * rebinds every row, and restyles the empty message. layoutManager and songList come from
     * setupSongListView, so this needs setupView to have run.
     */
    public void updateTypeface(Typeface typeface, int dockColor, String adapterColor) {
        this.typeface = typeface;
        int from = layoutManager.findFirstVisibleItemPosition();
        int to = layoutManager.findLastVisibleItemPosition();

        // instanceof is false for a null holder, so positions in the visible range without a bound
        // row are skipped.
        for (int i = from; i <= to; i++) {
            if (songList.findViewHolderForAdapterPosition(i) instanceof SongListAdapter.SongViewHolder) {
                SongListAdapter.SongViewHolder holder = (SongListAdapter.SongViewHolder) songList.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.titleText.setTypeface(typeface);
                    holder.artistText.setTypeface(typeface);
                    holder.durationText.setTypeface(typeface);
                }
            }
        }

        if (adapter != null) {
            adapter.updateTypeface(typeface, dockColor, adapterColor);
            adapter.notifyDataSetChanged();
        }

        if (emptyText != null) {
            emptyText.setTypeface(typeface);
            emptyText.invalidate();
        }
    }

    /**
     * Puts back the empty-list text, and when storage read permission is missing shows Unknown for
     * both title and artist.
     */
    public void resetSongInfo() {
        if (emptyText != null) {
            emptyText.setText(context.getResources().getString(R.string.no_song_in_the_list));
            emptyText.invalidate();
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (AppState.uiState.getPlayerViews().getSongNameView() != null) {


                AppState.uiState.getPlayerViews().getSongNameView().setText(context.getResources().getString(R.string.Unknown));
            }
            if (AppState.uiState.getPlayerViews().getSingerNameView() != null) {
                AppState.uiState.getPlayerViews().getSingerNameView().setText(context.getResources().getString(R.string.Unknown));
            }
        }
    }

    /**
     * Recolors the backgrounds of the rows on screen, passes the color to the adapter, and retints
     * the shuffle and repeat icons, accent color when on and white when off. Unlike updateTypeface
     * it does not call notifyDataSetChanged; visible rows are recolored here directly.
     */
    public void updateColor(String accentColor) {
        this.accentColor = accentColor;
        int from = layoutManager.findFirstVisibleItemPosition();
        int to = layoutManager.findLastVisibleItemPosition();

        for (int i = from; i <= to; i++) {
            if (songList.findViewHolderForAdapterPosition(i) instanceof SongListAdapter.SongViewHolder) {
                SongListAdapter.SongViewHolder holder = (SongListAdapter.SongViewHolder) songList.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.itemBackground.setBackgroundColor(Color.parseColor('#' + accentColor));
                }
            }
        }

        if (adapter != null) {
            adapter.updateColor(accentColor);
        }


        if (AppState.uiState.getPlayerViews() != null) {

            if (AppState.uiState.getPlayerViews().getShuffleButtonView().getChildAt(1) != null) {
                if (prefs.getBoolean(AppState.shuffleKey, false)) {
                    ((ImageView) AppState.uiState.getPlayerViews().getShuffleButtonView().getChildAt(1)).setColorFilter(Color.parseColor('#' + accentColor));
                } else {
                    ((ImageView) AppState.uiState.getPlayerViews().getShuffleButtonView().getChildAt(1)).setColorFilter(Color.WHITE);
                }
            }
            if (AppState.uiState.getPlayerViews().getRepeatButtonView().getChildAt(1) != null) {
                if (prefs.getBoolean(AppState.repeatKey, false)) {
                    ((ImageView) AppState.uiState.getPlayerViews().getRepeatButtonView().getChildAt(1)).setColorFilter(Color.parseColor('#' + accentColor));
                } else {
                    ((ImageView) AppState.uiState.getPlayerViews().getRepeatButtonView().getChildAt(1)).setColorFilter(Color.WHITE);
                }
            }
        }

    }

    /**
     * Public pause entry point; it does exactly what pauseAndSave does.
     */
    public void pause() {
        pauseAndSave();
    }

    /**
     * Stores savedPosition under songPositionKey, pauses the player, tells the equalizer it
     * stopped, removes pending ticks, shows the play icon and releases audio focus. The stored
     * value comes from the last updateProgress, so while ticks run it can trail the real position
     * by up to about one second. The int cast holds positions up to about 24 days.
     */
    public void pauseAndSave() {
        prefs.edit().putInt(AppState.songPositionKey, (int) savedPosition).apply();
        mediaPlayer.pause();
        if (equalizerEnabled && AppState.uiState.getPlayerViews().getEqualizerView() != null) {
            AppState.uiState.getPlayerViews().getEqualizerView().setPlaying(false);
        }
        stopProgressUpdates();
        if (AppState.uiState.getPlayerViews().getPlayButtonView().getChildAt(0) != null) {
            RelativeLayout rl = (RelativeLayout) AppState.uiState.getPlayerViews().getPlayButtonView().getChildAt(0);
            if (rl != null) {
                ImageView iv = (ImageView) rl.getChildAt(0);
                iv.setImageResource(R.drawable.play);
            }

        }
        abandonAudioFocus();
    }

    /**
     * Reads audio rows from MediaStore's external storage on a background thread into
     * AppState.songs, then on the main thread builds the adapter, restores the stored song and
     * wires row taps. onPreExecute pauses playback and empties the list first, so each run fills
     * the list from empty.
     */
    public class SongLoader extends AsyncTask<Void, Void, Void> {
        Context context;
        String color;

        public SongLoader(Context context, String color) {
            this.context = context;
            this.color = color;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // On R and up the primary external volume is queried for _ID, TITLE and DURATION only,
            // so these songs carry no artist or album id.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                Uri external = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                // Array of columns we want to retrieve
                String[] projection = new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DURATION
                };

                // Perform the query
                Cursor cursor = context.getContentResolver().query(
                        external,
                        projection,
                        null,
                        null,
                        null
                );

                // Check if the cursor is valid and move to the first row
                if (cursor != null && cursor.moveToFirst()) {
                    // Get the column indexes for the desired fields
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                    int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

                    do {
                        // Use the column indexes to get the data from the current row
                        long id = cursor.getLong(idColumn);
                        // The row Uri joins the general external audio Uri with the row id,
                        // whichever volume was queried.
                        Uri external2 = ContentUris.withAppendedId(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                        String title = cursor.getString(titleColumn);
                        int duration = cursor.getInt(durationColumn);
                        SongItem songItem = new SongItem();
                        songItem.setUri(external2);
                        songItem.setTitle(title);
                        songItem.setDuration(duration);
                        AppState.songs.add(songItem);
                    } while (cursor.moveToNext());
                }

                // Close the cursor
                if (cursor != null) {
                    cursor.close();
                }
            } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q) {
                // Q queries the whole external volume and uses DISPLAY_NAME, the file's display
                // name, as the title; getColumnIndex returns -1 instead of throwing when a column
                // is missing.
                Uri external = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                // Array of columns we want to retrieve
                String[] projection = new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DURATION
                };

                // Perform the query
                Cursor cursor = context.getContentResolver().query(
                        external,
                        projection,
                        null,
                        null,
                        null
                );

                // Check if the cursor is valid and move to the first row
                if (cursor != null && cursor.moveToFirst()) {
                    // Get the column indexes for the desired fields
                    int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                    int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

                    do {
                        // Use the column indexes to get the data from the current row
                        long id = cursor.getLong(idColumn);
                        Uri external2 = ContentUris.withAppendedId(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                        String title = cursor.getString(titleColumn);
                        int duration = cursor.getInt(durationColumn);
                        SongItem songItem = new SongItem();
                        songItem.setUri(external2);
                        songItem.setTitle(title);
                        songItem.setDuration(duration);
                        AppState.songs.add(songItem);
                    } while (cursor.moveToNext());
                }

                // Close the cursor
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                // Below Q the legacy external Uri also yields artist and album id; loadAlbumArt
                // needs the album id to build the art Uri on these versions.
                Uri external = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[]{
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ALBUM_ID
                };
                // No selection or sort order is passed, so every audio row on external storage
                // comes back in the provider's default order, not just music.
                Cursor cursor = context.getContentResolver().query(external,
                        projection,
                        null,
                        null,
                        null);

                if (cursor != null && cursor.moveToFirst()) {
                    int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    int albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

                    do {
                        long thisId = cursor.getLong(idColumn);
                        Uri external2 = ContentUris.withAppendedId(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, thisId);
                        String thisTitle = cursor.getString(titleColumn);
                        String thisArtist = cursor.getString(artistColumn);
                        int thisDuration = cursor.getInt(durationColumn);

                        long albumId = cursor.getLong(albumIdColumn);
                        SongItem songItem = new SongItem();
                        songItem.setUri(external2);
                        songItem.setAlbumId(albumId);
                        songItem.setTitle(thisTitle);
                        songItem.setArtist(thisArtist);
                        songItem.setDuration(thisDuration);
                        AppState.songs.add(songItem);
                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after the query. With songs it hides the empty text, sets a new
         * adapter, resets a stored index past the end to 0, shows that song's info and art, and
         * finally prepares it without starting through loadSong; with none it shows the empty
         * message.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (songList != null) {
                songList.setVisibility(View.VISIBLE);
            }
            if (AppState.songs.size() > 0 && songList != null) {
                emptyText.setVisibility(View.GONE);
                songList.setVisibility(View.VISIBLE);
                adapter = new SongListAdapter(MusicPlayer.this.context, AppState.songs, screenWidth, color, "000000", 8, typeface);
                songList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Example: a stored index of 7 with 5 songs found is reset to 0 and saved, so the
                // next start does not reuse the out-of-range index.
                if (currentIndex < AppState.songs.size()) {
                    refreshSongInfo(context, currentIndex, AppState.songs);
                    prefs.edit().putInt(AppState.songIndexKey, currentIndex).apply();
                    loadAlbumArt(context, AppState.songs.get(currentIndex));
                } else {
                    currentIndex = 0;
                    refreshSongInfo(context, currentIndex, AppState.songs);
                    prefs.edit().putInt(AppState.songIndexKey, currentIndex).apply();
                    loadAlbumArt(context, AppState.songs.get(currentIndex));
                }

            } else {
                // With no songs both the list and the empty message are made visible; the message
                // sits centered in the panel.
                if (emptyText != null && songList != null) {
                    songList.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
            if (adapter != null) {
                // A row tap plays that song from its start and hides the list panel.
                adapter.setOnSongClickListener(new SongListAdapter.SongClickListener() {
                    @Override
                    public void onSongClick(final int position, View v) {
                        savedPosition = 0;
                        currentIndex = position;
                        prefs.edit().putInt(AppState.songIndexKey, currentIndex).apply();
                        MusicPlayer.this.play(SongLoader.this.context, currentIndex, AppState.songs);
                        AppState.uiState.getPlayerViews().getMusicSongListBackView().setVisibility(View.GONE);

                    }
                });
            }
            // loadSong prepares currentIndex at the current savedPosition without starting it, so
            // the panel is ready to resume on a play tap.
            if (AppState.songs.size() > 0) {
                loadSong(MusicPlayer.this.context, currentIndex, AppState.songs);
            }
        }

        /**
         * Runs on the thread that calls execute, before the query. A playing song is paused and
         * its position saved, and the shared list is cleared so the query's rows are not appended
         * after old ones.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                pauseAndSave();
            }
            AppState.songs.clear();
        }
    }
}
