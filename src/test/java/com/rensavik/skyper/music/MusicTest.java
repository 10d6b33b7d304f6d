/*
 * Robolectric tests for the music screens against a stub MediaStore provider. Before each test,
 * setUp seeds the provider with three songs and a two-song playlist. It also makes paused
 * AsyncTasks run inline and cycles the static MusicPlayer back to shuffle and repeat mode 0, so
 * every test starts from the same modes. The helpers advance the main looper's clock, read text
 * views and playlist rows, and open the Road playlist in the now-playing screen. The tests cover
 * grid and list layout, creating playlists, playback controls, shuffle and repeat, and the mini
 * players in other screens.
 */
package com.rensavik.skyper.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavik.skyper.MainActivity;
import com.rensavik.skyper.R;
import com.rensavik.skyper.music.activities.MusicNowPlaying;
import com.rensavik.skyper.music.activities.Music_Main;
import com.rensavik.skyper.music.player.MusicPlayer;
import com.rensavik.skyper.stubs.MediaStoreProvider;
import com.rensavik.skyper.video.activities.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // With this executor, background work runs at once on the calling thread; the UI updates
        // it posts still wait until idle advances the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Durations worked through for the assertions: 3725000 ms is 62 min 5 s, shown as 1:02:05,
        // and 10000 ms shows as 0:10.
        long alpha = song("Alpha", 3725000), beta = song("Beta", 10000);
        song("Gamma", 8000);
        ContentValues v = new ContentValues();
        v.put("name", "Road");
        long road = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v));
        // Play order 0 for Beta and 1 for Alpha makes Road play Beta first, though Alpha was
        // inserted first.
        member(road, beta, 0);
        member(road, alpha, 1);
        while (MusicPlayer.getShuffleMode() != 0) MusicPlayer.cycleShuffle();
        while (MusicPlayer.getRepeatMode() != 0) MusicPlayer.cycleRepeat();
    }

    static long song(String title, int ms) {
        String path = "/sdcard/Music/" + title + ".mp3";
        // The shadow player reports this duration for the path; the second MediaInfo argument is a
        // preparation delay of 0, so preparing completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        ContentValues v = new ContentValues();
        // No title column is stored; the assertions expect the shown title to equal the file name
        // without ".mp3".
        v.put("_data", path);
        v.put("artist", title + " Band");
        v.put("album", title + " Album");
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
    }

    static void member(long playlist, long audio, int order) {
        ContentValues v = new ContentValues();
        v.put("audio_id", audio);
        v.put("play_order", order);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), v);
    }

    static void idle(long ms) {
        // The paused main looper's clock moves forward by ms, and every task due in that span
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // 10 ms gives the click's posted UI updates time to run before the test reads the views.
        idle(10);
    }

    static RecyclerView playlists(Activity a) {
        // 100 ms lets the playlist load post its rows before the list is read.
        idle(100);
        return a.findViewById(R.id.recyclerview);
    }

    /** The shown rows as "name count". */
    static String rows(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        // Only laid-out children are read, so rows scrolled off screen are left out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            s.append(text(rv.getChildAt(i), R.id.playlist_name)).append(' ')
                    .append(text(rv.getChildAt(i), R.id.playlist_song_count)).append(';');
        }
        return s.toString();
    }

    static MusicNowPlaying playRoad() {
        Music_Main main = Robolectric.buildActivity(Music_Main.class).setup().get();
        // Row 1 is Road, row 0 being All songs; the tap must start MusicNowPlaying, and that same
        // intent then builds the screen.
        playlists(main).getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicNowPlaying.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MusicNowPlaying.class, intent).setup().get();
    }

    @Test
    public void musicScreenListsPlaylistsAsGridOrListAndKeepsTheChoice() {
        Music_Main main = Robolectric.buildActivity(Music_Main.class).setup().get();
        RecyclerView rv = playlists(main);
        // All songs counts all three inserted songs, and Road counts its two members.
        assertEquals("All songs 3 songs;Road 2 songs;", rows(rv));
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, shadowOf(main).getOptionsMenu().size());
        shadowOf(main).clickMenuItem(R.id.menu_show_as_list);
        idle(100);
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        // A fresh activity picks up the stored list choice, so the layout persists across
        // instances.
        rv = playlists(Robolectric.buildActivity(Music_Main.class).setup().get());
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("All songs 3 songs;Road 2 songs;", rows(rv));
    }

    @Test
    public void newPlaylistAppearsAndEmptyNameIsRefused() {
        Music_Main main = Robolectric.buildActivity(Music_Main.class).setup().get();
        RecyclerView rv = playlists(main);
        shadowOf(main).clickMenuItem(R.id.menu_show_as_list);
        // The name made only of spaces must be refused with a toast and add no row; Gym is then
        // accepted.
        for (String name : new String[]{"  ", "Gym"}) {
            shadowOf(main).clickMenuItem(R.id.action_new_playlist);
            idle(10);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.playlist_name_input)).setText(name);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(100);
        }
        assertEquals("Type a name for the playlist", ShadowToast.getTextOfLatestToast());
        // Gym shows 0 songs and appears between All songs and Road.
        assertEquals("All songs 3 songs;Gym 0 songs;Road 2 songs;", rows(rv));
        // Tapping the empty playlist only toasts, and no screen is started.
        rv.getChildAt(1).performClick();
        assertEquals("This playlist has no songs", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    static int icon(Activity a, int id) {
        // Yields the resource id the shown drawable came from, so the icon checks compare ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static PorterDuffColorFilter tint(Activity a, int color) {
        // PorterDuffColorFilter equality compares color and mode, so this matches a tint applied
        // the same way.
        return new PorterDuffColorFilter(a.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void tappedPlaylistPlaysAndNowPlayingShowsAndDrivesIt() {
        MusicNowPlaying n = playRoad();
        assertTrue(MusicPlayer.isPlaying());
        // Beta plays first, and its 10000 ms shows as 0:10.
        assertEquals("Beta Beta Album Beta Band 0:10", text(n, R.id.song_title) + " " + text(n, R.id.song_album)
                + " " + text(n, R.id.song_artist) + " " + text(n, R.id.song_totalDuration));
        // 4000 ms of looper time moves the elapsed label to 0:04.
        idle(4000);
        assertEquals("0:04", text(n, R.id.song_elapsed_time));
        click(n, R.id.music_playpause);
        assertFalse(MusicPlayer.isPlaying());
        assertEquals(R.drawable.ic_action_play, icon(n, R.id.playpausebutton));
        click(n, R.id.music_playpause);
        assertEquals(R.drawable.ic_action_pause, icon(n, R.id.playpausebutton));
        // Prev on the first track, a few seconds in, stays on Beta and restarts it near 0.
        click(n, R.id.music_prev);
        assertEquals("Beta", MusicPlayer.getTrackName());
        assertTrue(MusicPlayer.position() < 1000);
        click(n, R.id.music_next);
        // Alpha's 3725000 ms shows as 1:02:05.
        assertEquals("Alpha 1:02:05", text(n, R.id.song_title) + " " + text(n, R.id.song_totalDuration));
        // Prev right after the switch goes back to Beta instead of restarting Alpha.
        click(n, R.id.music_prev);
        assertEquals("Beta", text(n, R.id.song_title));
        SeekBar bar = n.findViewById(R.id.song_seekbar);
        // Acts as a user drag to 6000 ms; 1500 ms later the position is 7500 ms, shown as 0:07.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 6000, true);
        idle(1500);
        assertEquals("0:07", text(n, R.id.song_elapsed_time));
        // Another 3000 ms takes Beta past its 10000 ms end, so playback moves on to Alpha.
        idle(3000);
        assertEquals("Alpha", text(n, R.id.song_title));
        // Loading Beta now fails with IOException, so prev leaves Beta shown with 0:00 duration
        // and nothing playing.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/Beta.mp3"), new IOException());
        click(n, R.id.music_prev);
        assertEquals("Beta 0:00", text(n, R.id.song_title) + " " + text(n, R.id.song_totalDuration));
        assertFalse(MusicPlayer.isPlaying());
    }

    @Test
    public void shuffleAndRepeatRuleNextAndTheEndOfATrack() {
        MusicNowPlaying n = playRoad();
        ImageView shuffle = n.findViewById(R.id.shuffle), repeat = n.findViewById(R.id.repeat);
        View one = n.findViewById(R.id.repeattext);
        // One tap tints repeat and shows the one-marker; 10500 ms, past Beta's 10000 ms end, then
        // replays Beta.
        click(n, R.id.repeat);
        assertEquals(tint(n, R.color.colorPrimary), repeat.getColorFilter());
        assertEquals(View.VISIBLE, one.getVisibility());
        idle(10500);
        assertEquals("Beta", MusicPlayer.getTrackName());
        assertTrue(MusicPlayer.isPlaying());
        // Next still moves on while a single track repeats.
        click(n, R.id.music_next);
        assertEquals("Alpha", MusicPlayer.getTrackName());
        // The second tap keeps the tint but hides the marker, and next from the last track, Alpha,
        // wraps to Beta.
        click(n, R.id.repeat);
        assertEquals(tint(n, R.color.colorPrimary), repeat.getColorFilter());
        assertEquals(View.INVISIBLE, one.getVisibility());
        click(n, R.id.music_next);
        assertEquals("Beta", MusicPlayer.getTrackName());
        // The third tap restores iconcolor; two nexts from Beta stop on the last track, Alpha, and
        // playback ends.
        click(n, R.id.repeat);
        assertEquals(tint(n, R.color.iconcolor), repeat.getColorFilter());
        click(n, R.id.music_next);
        click(n, R.id.music_next);
        assertEquals("Alpha", MusicPlayer.getTrackName());
        assertFalse(MusicPlayer.isPlaying());
        // The seek lands 1000 ms before Alpha's 3725000 ms end; 2000 ms later the track has ended,
        // and with repeat off it stays on Alpha, stopped.
        click(n, R.id.music_playpause);
        MusicPlayer.seek(3724000);
        idle(2000);
        assertEquals("Alpha", MusicPlayer.getTrackName());
        assertFalse(MusicPlayer.isPlaying());
        // With shuffle on, next can only pick Beta, the other song in this two-song list, and it
        // plays.
        click(n, R.id.shuffle);
        assertEquals(tint(n, R.color.colorPrimary), shuffle.getColorFilter());
        click(n, R.id.music_next);
        assertEquals("Beta", MusicPlayer.getTrackName());
        assertTrue(MusicPlayer.isPlaying());
        click(n, R.id.shuffle);
        assertEquals(tint(n, R.color.iconcolor), shuffle.getColorFilter());
    }

    @Test
    public void nowPlayingBarAndDrawerMiniPlayersFollowAndDriveTheTrack() {
        Music_Main main = Robolectric.buildActivity(Music_Main.class).setup().get();
        // Row 0, All songs, starts with Alpha.
        playlists(main).getChildAt(0).performClick();
        idle(10);
        assertEquals("Alpha Alpha Band", text(main, R.id.nowplaying_title) + " "
                + text(main, R.id.nowplaying_artist));
        // Drops the activity started by the row tap, so the next read sees only the one the bar
        // starts.
        shadowOf(main).getNextStartedActivity();
        click(main, R.id.nowplaying_bar);
        assertEquals(MusicNowPlaying.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each of the two screens must mirror the current track in its mini player and drive it;
        // main's bar must also follow a change made from the other screen.
        for (Class<? extends Activity> c : Arrays.asList(Video.class, MainActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            assertEquals("Alpha Alpha Album Alpha Band", text(a, R.id.sidekick_song_title) + " "
                    + text(a, R.id.sidekick_song_album) + " " + text(a, R.id.sidekick_album_artist));
            click(a, R.id.sidekick_music_next);
            assertEquals("Beta", text(a, R.id.sidekick_song_title));
            assertEquals("Beta", text(main, R.id.nowplaying_title));
            click(a, R.id.sidekick_music_prev);
            assertEquals("Alpha", text(a, R.id.sidekick_song_title));
            click(a, R.id.sidekick_music_playpause);
            assertFalse(MusicPlayer.isPlaying());
            assertEquals(R.drawable.ic_action_play, icon(a, R.id.sidekick_music_playpausebutton));
            click(a, R.id.sidekick_music_playpause);
            assertTrue(MusicPlayer.isPlaying());
        }
    }
}
