package com.lw.revolutionarylauncher4.music;

import android.net.Uri;

/** One song of the media store. */
public class SongItem {
    private Uri uri;
    private String title;
    private String artist;
    private int duration;
    private long albumId;

    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }

    public long getAlbumId() { return albumId; }
    public void setAlbumId(long albumId) { this.albumId = albumId; }
}
