/*
 * Drives the music page on main page 2 against a fake media store of three songs, each SONG_MS
 * long. It checks play, next and previous, seeking, the song list, shuffle and repeat, end-of-song
 * behaviour, the toasts and the storage permission request. songsOnTheDevice installs the songs
 * and grants read access before each test. Each test then calls openMusic, which starts a launcher
 * and caches its player views and MusicPlayer in fields. A second openMusic call stands for a
 * restart, so state restored from the first launcher can be checked.
 */
package com.lw.revolutionarylauncher4;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.components.lyrics.LyricsView;
import com.lw.revolutionarylauncher4.music.MusicPlayer;
import com.lw.revolutionarylauncher4.music.PlayerViews;
import com.lw.revolutionarylauncher4.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Music. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MusicTest {

    /**
     * Three minutes per song; a seek to the middle is expected near 90000 ms.
     */
    private static final int SONG_MS = 180000;

    private Application app;
    private Launcher launcher;
    private PlayerViews player;
    private MusicPlayer music;

    @Before
    public void songsOnTheDevice() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.installDozenApps(app);
        // The songs are installed before the launcher starts, in this order. The first play starts
        // "Song A".
        FakeMediaStore.install(app, SONG_MS, "Song A", "Song B", "Song C");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Calling this again within one test replaces all three fields with those of a new launcher.
     */
    private void openMusic() {
        launcher = TestDevice.start().get();
        launcher.getMainPager().setCurrentItem(2);
        TestDevice.settle();
        player = launcher.getMusicView();
        music = launcher.getMusicPlayer();
    }

    /**
     * The current song is read from the song name view, not from the player.
     */
    private String song() {
        return player.getSongNameView().getText().toString();
    }

    /**
     * Every control click is followed by settle, so the following assertions see its effects.
     */
    private void tap(View control) {
        control.performClick();
        TestDevice.settle();
    }

    @Test
    public void theSongsPlayStepSeekAndArePickedFromTheListAndTheLastOneIsRestored() {
        openMusic();
        // Another app's music plays on until a song is played here.
        assertNull(shadowOf((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).getLastAudioFocusRequest());
        // The list opens with one row per installed song. It is then hidden by setting GONE
        // directly rather than through a control.
        tap(player.getSongsListButtonView());
        assertEquals(View.VISIBLE, player.getMusicSongListBackView().getVisibility());
        RecyclerView list = Views.all(player.getMusicSongListBackView(), RecyclerView.class).get(0);
        assertEquals(3, list.getAdapter().getItemCount());
        player.getMusicSongListBackView().setVisibility(View.GONE);

        tap(player.getPlayButtonView());
        assertTrue(music.mediaPlayer.isPlaying());
        assertEquals("Song A", song());
        // The lyrics view is searched for under the whole main pager and must show the title of
        // the playing song.
        launcher.getMainPager().setCurrentItem(2);
        LyricsView lyrics = Views.all(launcher.getMainPager(), LyricsView.class).get(0);
        assertTrue(Views.texts(lyrics).contains("Song A"));

        // Next goes from A to B, and previous returns to A.
        tap(player.getNextButtonView());
        assertEquals("Song B", song());
        tap(player.getPreviousButtonView());
        assertEquals("Song A", song());

        SeekBar seek = player.getSeekBarView();
        // Progress 50 is set, and onStopTrackingTouch is called by hand as if a drag had ended.
        // The assertion expects SONG_MS / 2 = 90000 ms, within 1000 ms.
        seek.setProgress(50);
        music.onStopTrackingTouch(seek);
        ShadowLooper.idleMainLooper();
        assertEquals(SONG_MS / 2, music.mediaPlayer.getCurrentPosition(), 1000);

        tap(player.getSongsListButtonView());
        // Picking row 2 must play "Song C" and close the list.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestDevice.settle();
        assertEquals("Song C", song());
        assertEquals(View.GONE, player.getMusicSongListBackView().getVisibility());
        assertTrue(Views.texts(lyrics).contains("Song C"));

        // Thirty seconds pass before pausing, so the stopped position is well past the start. The
        // relaunched player must show "Song C" paused at that position, within 1000 ms.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        tap(player.getPlayButtonView());
        assertFalse(music.mediaPlayer.isPlaying());
        int stopped = music.mediaPlayer.getCurrentPosition();

        openMusic();
        assertEquals("Song C", song());
        assertFalse(music.mediaPlayer.isPlaying());
        assertEquals(stopped, music.mediaPlayer.getCurrentPosition(), 1000);
    }

    @Test
    public void shuffleAndRepeatAreKeptAndRepeatWinsAtTheEndOfASong() {
        openMusic();
        tap(player.getShuffleButtonView());
        tap(player.getRepeatButtonView());
        // Shuffle is stored under AppState.shuffleKey in the preferences file named after the
        // package with "_preferences" appended.
        assertTrue(launcher.getSharedPreferences(app.getPackageName() + "_preferences", 0).getBoolean(AppState.shuffleKey, false));
        tap(player.getNextButtonView());
        String playing = song();
        // After one song length plus one second, the same song is still playing, so repeat takes
        // precedence over shuffle.
        ShadowLooper.idleMainLooper(SONG_MS + 1000, TimeUnit.MILLISECONDS);
        assertTrue(music.mediaPlayer.isPlaying());
        assertEquals(playing, song());

        // Repeat is tapped off here, and playback must continue past the song's end.
        tap(player.getRepeatButtonView());
        ShadowLooper.idleMainLooper(SONG_MS + 1000, TimeUnit.MILLISECONDS);
        assertTrue(music.mediaPlayer.isPlaying());
    }

    @Test
    public void nextWrapsPreviousStopsAtTheFirstAndTheListEndStopsPlaying() {
        openMusic();
        // Previous on the first song plays nothing and only shows a toast.
        tap(player.getPreviousButtonView());
        assertEquals(app.getString(R.string.Noprevioussongtoplay), ShadowToast.getTextOfLatestToast());
        tap(player.getNextButtonView());
        tap(player.getNextButtonView());
        assertEquals("Song C", song());
        // With repeat off, the end of the last song stops playback and selects "Song A" again.
        ShadowLooper.idleMainLooper(SONG_MS + 1000, TimeUnit.MILLISECONDS);
        TestDevice.settle();
        assertFalse(music.mediaPlayer.isPlaying());
        assertEquals("Song A", song());
        // Next wraps around: A to B, B to C, C to A.
        tap(player.getNextButtonView());
        tap(player.getNextButtonView());
        tap(player.getNextButtonView());
        assertEquals("Song A", song());
    }

    @Test
    public void withoutSongsPlayTellsSoAndWithoutThePermissionItIsAskedFor() {
        // The store is reinstalled with no songs before the launcher starts, so play has nothing
        // to start.
        FakeMediaStore.install(app, SONG_MS);
        openMusic();
        tap(player.getPlayButtonView());
        assertEquals(app.getString(R.string.Nosongtoplay), ShadowToast.getTextOfLatestToast());

        // With read access denied, play must request the permission with request code 23. The same
        // code is then passed back as granted. After that, the single song is loaded and shown.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FakeMediaStore.install(app, SONG_MS, "Song A");
        tap(player.getPlayButtonView());
        assertEquals(23, shadowOf(launcher).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        launcher.onRequestPermissionsResult(23, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestDevice.settle();
        assertEquals(1, AppState.songs.size());
        assertEquals("Song A", song());
    }
}
