package com.lw.revolutionarylauncher4.music;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** The music player's panel and the holder of its controls, which MusicPlayer builds and binds. */
public class PlayerViews extends RelativeLayout {

    private RelativeLayout musicBaseView;
    private RelativeLayout shuffleButtonView;
    private RelativeLayout repeatButtonView;
    private RelativeLayout playButtonView;
    private RelativeLayout previousButtonView;
    private TextView songNameView;
    private TextView singerNameView;
    private TextView songStartTimeView;
    private TextView songEndTimeView;
    private SeekBar seekBarView;
    private RelativeLayout nextButtonView;
    private RelativeLayout albumButtonView;
    private RelativeLayout songsListButtonView;
    private RelativeLayout musicSongListBackView;
    private EqualizerView equalizerView;

    public PlayerViews(Context context) {
        super(context);
    }

    /** musicControlContainer holds every control; equalizer is null when it is off. */
    public void bindViews(RelativeLayout musicControlContainer, RelativeLayout shuffle, RelativeLayout repeat,
                          RelativeLayout play, RelativeLayout previous, TextView songName, TextView singerName,
                          TextView songStartTime, TextView songEndTime, SeekBar seekbar, RelativeLayout next,
                          RelativeLayout album, RelativeLayout songsList, RelativeLayout musicControlBackView,
                          EqualizerView equalizer) {
        this.musicBaseView = musicControlContainer;
        this.shuffleButtonView = shuffle;
        this.repeatButtonView = repeat;
        this.playButtonView = play;
        this.previousButtonView = previous;
        this.songNameView = songName;
        this.singerNameView = singerName;
        this.songStartTimeView = songStartTime;
        this.songEndTimeView = songEndTime;
        this.seekBarView = seekbar;
        this.nextButtonView = next;
        this.albumButtonView = album;
        this.songsListButtonView = songsList;
        this.musicSongListBackView = musicControlBackView;
        this.equalizerView = equalizer;
    }

    public RelativeLayout getMusicBaseView() { return musicBaseView; }
    public RelativeLayout getShuffleButtonView() { return shuffleButtonView; }
    public RelativeLayout getRepeatButtonView() { return repeatButtonView; }
    public RelativeLayout getPlayButtonView() { return playButtonView; }
    public RelativeLayout getPreviousButtonView() { return previousButtonView; }
    public TextView getSongNameView() { return songNameView; }
    public TextView getSingerNameView() { return singerNameView; }
    public TextView getSongStartTimeView() { return songStartTimeView; }
    public TextView getSongEndTimeView() { return songEndTimeView; }
    public SeekBar getSeekBarView() { return seekBarView; }
    public RelativeLayout getNextButtonView() { return nextButtonView; }
    public RelativeLayout getAlbumButtonView() { return albumButtonView; }
    public RelativeLayout getSongsListButtonView() { return songsListButtonView; }
    public RelativeLayout getMusicSongListBackView() { return musicSongListBackView; }
    public EqualizerView getEqualizerView() { return equalizerView; }
}
