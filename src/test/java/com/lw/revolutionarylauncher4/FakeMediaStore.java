/*
 * A test ContentProvider registered under the media store's authority that answers every query
 * with the songs last given to install. ShadowMediaPlayer also learns each song's duration, so a
 * player that opens a song's URI reports its length. The song list is static and shared by all
 * instances until the next install clears it. Inserts, updates and deletes change nothing.
 */
package com.lw.revolutionarylauncher4;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The device's media store for the tests: the songs it holds, and their audio for the player. */
public class FakeMediaStore extends ContentProvider {

    private static final List<Object[]> SONGS = new ArrayList<>();

    /** Puts songs titled as given, each durationMs long, in the media store. */
    public static void install(Context context, int durationMs, String... titles) {
        SONGS.clear();
        for (int i = 0; i < titles.length; i++) {
            // Ids start at 1, so three titles get ids 1, 2 and 3. Each song's URI ends in the same
            // id that query returns as _ID.
            long id = i + 1;
            SONGS.add(new Object[]{id, titles[i], durationMs});
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                    new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(FakeMediaStore.class).create(info);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Columns follow the caller's projection, which must not be null. Selection, arguments and
        // sort order are ignored, so every query returns all songs in install order. Any column
        // not handled below is null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] song : SONGS) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Audio.Media._ID: row[i] = song[0]; break;
                    case MediaStore.Audio.Media.TITLE:
                    case MediaStore.Audio.Media.DISPLAY_NAME: row[i] = song[1]; break;
                    case MediaStore.Audio.Media.DURATION: row[i] = song[2]; break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
