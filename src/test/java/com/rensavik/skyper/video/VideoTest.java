/*
 * Robolectric tests of the video screens over a stub MediaStore. setUp seeds five videos in
 * folders Alpha (three), Beta and Gamma, each with a duration, a modification date and a size.
 * rows() idles the main looper, lays the list out at 480 by 2000 px, and reads each row's title
 * with one chosen info view, skipping rows that have no title view. sorted() clicks a menu item
 * and reads the rows; tap() clicks a position and advances 200 ms. The tests cover folder listing,
 * sort and layout choices kept across screens, refresh, playback, and search with its saved
 * history.
 */
package com.rensavik.skyper.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavik.skyper.R;
import com.rensavik.skyper.music.provider.SearchHistory;
import com.rensavik.skyper.stubs.MediaStoreProvider;
import com.rensavik.skyper.video.activities.Video;
import com.rensavik.skyper.video.activities.VideoPlayer;
import com.rensavik.skyper.video.activities.VideoSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The screens' AsyncTasks run at once; their onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The durations are shown later: 90000 ms as 1:30, 3725000 ms as 1:02:05 and 5000 ms as
        // 0:05.
        video("Alpha/beach.mp4", 90000, 100, 500);
        video("Alpha/zoo.mp4", 3725000, 150, 700);
        video("Alpha/moon.mp4", 5000, 200, 800);
        video("Beta/cat.mp4", 1000, 300, 900);
        video("Gamma/dog.mp4", 1000, 250, 50);
    }

    private static void video(String path, long ms, long date, long size) {
        ContentValues v = new ContentValues();
        v.put("_data", "/sdcard/Movies/" + path);
        v.put("duration", ms);
        v.put("date_modified", date);
        v.put("_size", size);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Lays the list out; each row as "title info" (info: the view with id second). */
    private static List<String> rows(Activity a, int second) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.video_title);
            if (title != null) {
                out.add(title.getText() + " " + ((TextView) rv.getChildAt(i).findViewById(second)).getText());
            }
        }
        return out;
    }

    private static void tap(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        rv.getLayoutManager().findViewByPosition(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static boolean grid(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerview)).getLayoutManager() instanceof GridLayoutManager;
    }

    private static List<String> sorted(Activity a, int menuId, int second) {
        shadowOf(a).clickMenuItem(menuId);
        return rows(a, second);
    }

    /** Taps refresh; the adapter's item count before the main looper runs. */
    private static int refreshed(Activity a) {
        shadowOf(a).clickMenuItem(R.id.Refresh_botton);
        return ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void foldersWithCountsSortLayoutKeptAndRefresh() {
        ActivityController<Video> phone = Robolectric.buildActivity(Video.class).setup();
        Video a = phone.get();
        assertEquals(Arrays.asList("Alpha 3", "Beta 1", "Gamma 1"), rows(a, R.id.videoinfo));
        assertTrue(grid(a));
        // After a turn, a sort changes the list shown.
        RuntimeEnvironment.setQualifiers("+land");
        phone.configurationChange();
        // Z to A reverses the folder names.
        assertEquals(Arrays.asList("Gamma 1", "Beta 1", "Alpha 3"), sorted(a, R.id.ztoa, R.id.videoinfo));
        // By date, Beta (300) comes first, then Gamma (250), then Alpha, whose videos are dated
        // 100 to 200.
        assertEquals(Arrays.asList("Beta 1", "Gamma 1", "Alpha 3"), sorted(a, R.id.date, R.id.videoinfo));
        // By size, Gamma (50) comes before Alpha, and Beta (900) comes last.
        assertEquals(Arrays.asList("Gamma 1", "Alpha 3", "Beta 1"), sorted(a, R.id.size, R.id.videoinfo));
        // Switching to list layout keeps the size order that was last chosen.
        assertEquals(Arrays.asList("Gamma 1", "Alpha 3", "Beta 1"), sorted(a, R.id.Video_list_layout, R.id.videoinfo));
        assertFalse(grid(a));
        // A sort after the switch changes the list shown, not the adapter it replaced.
        assertEquals(Arrays.asList("Gamma 1", "Beta 1", "Alpha 3"), sorted(a, R.id.ztoa, R.id.videoinfo));

        // A new screen keeps the list layout and the sort order; refresh shows a new folder.
        Video b = Robolectric.buildActivity(Video.class).setup().get();
        assertFalse(grid(b));
        // Delta is inserted after b has loaded, so only refresh can make it appear.
        video("Delta/eel.mp4", 1000, 10, 10);
        // The adapter takes the new folder with its notification, on the main thread.
        assertEquals(4, refreshed(b));
        // b kept a's last sort, Z to A, so Delta falls between Gamma and Beta.
        assertEquals(Arrays.asList("Gamma 1", "Delta 1", "Beta 1", "Alpha 3"), rows(b, R.id.videoinfo));
        sorted(b, R.id.Video_Grid_layout, R.id.videoinfo);
        assertTrue(grid(b));
    }

    @Test
    public void folderVideosSortLayoutAndPlay() {
        Video a = Robolectric.buildActivity(Video.class).setup().get();
        rows(a, R.id.videoinfo);
        // Position 0 is Alpha, first in the default name order.
        tap(a, 0);
        // Videos show their file names without the extension, sorted A to Z.
        assertEquals(Arrays.asList("beach 1:30", "moon 0:05", "zoo 1:02:05"), rows(a, R.id.video_duration));
        assertTrue(grid(a));
        assertEquals(Arrays.asList("zoo 1:02:05", "moon 0:05", "beach 1:30"), sorted(a, R.id.ztoa, R.id.video_duration));
        // By date, newest first: moon (200), zoo (150), beach (100).
        assertEquals(Arrays.asList("moon 0:05", "zoo 1:02:05", "beach 1:30"), sorted(a, R.id.date, R.id.video_duration));
        // By size, ascending: beach (500), zoo (700), moon (800).
        assertEquals(Arrays.asList("beach 1:30", "zoo 1:02:05", "moon 0:05"), sorted(a, R.id.size, R.id.video_duration));
        sorted(a, R.id.Video_list_layout, R.id.video_duration);
        assertFalse(grid(a));
        assertEquals(Arrays.asList("beach 1:30", "moon 0:05", "zoo 1:02:05"), sorted(a, R.id.atoz, R.id.video_duration));
        video("Alpha/eel.mp4", 1000, 10, 10);
        // After refresh, eel joins Alpha and sorts second by name under A to Z.
        assertEquals(4, refreshed(a));
        assertEquals("eel 0:01", rows(a, R.id.video_duration).get(1));

        // Back shows the folders (still a grid); the folder opens again as a list.
        a.onBackPressed();
        // Delta is not inserted in this test, so three folders remain.
        assertEquals(3, rows(a, R.id.videoinfo).size());
        assertTrue(grid(a));
        tap(a, 0);
        assertEquals("beach 1:30", rows(a, R.id.video_duration).get(0));
        assertFalse(grid(a));

        // Tapping a video starts VideoPlayer for that file.
        tap(a, 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        VideoPlayer p = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
        ShadowVideoView v = shadowOf((VideoView) p.findViewById(R.id.video_player_view));
        assertEquals("/sdcard/Movies/Alpha/beach.mp4", v.getVideoPath());
        // START shows that the player began playback on its own.
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        assertEquals("beach", ((TextView) p.findViewById(R.id.video_player_title)).getText().toString());
    }

    @Test
    public void titleOpensSearchThatListsPlaysAndKeepsTheQuery() {
        // Twelve extra clips, clipa to clipl, all in Beta.
        for (int i = 0; i < 12; i++) {
            video("Beta/clip" + (char) ('a' + i) + ".mp4", 1000, 1, 1);
        }
        Video v = Robolectric.buildActivity(Video.class).setup().get();
        // Tapping the library title opens the search screen.
        v.findViewById(R.id.video_library).performClick();
        Intent search = shadowOf(v).getNextStartedActivity();
        VideoSearchActivity a = Robolectric.buildActivity(VideoSearchActivity.class, search).setup().get();
        SearchView sv = a.findViewById(R.id.toolbar);
        RecyclerView rv = a.findViewById(R.id.recyclerview);

        sv.setQuery("lip", true);
        // Twelve clip names contain "lip", yet the adapter holds 11 items, and the first row is a
        // "videos" header with empty info.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("videos ", "clipa ", "clipb "), rows(a, R.id.videoinfo).subList(0, 3));
        // "OO" still matches moon and zoo, so matching ignores case; this query is set without
        // being submitted.
        sv.setQuery("OO", false);
        assertEquals(Arrays.asList("videos ", "moon ", "zoo "), rows(a, R.id.videoinfo));
        // The header at position 0 starts nothing, while position 2, zoo, passes its file as the
        // "path" extra.
        tap(a, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(a, 2);
        assertEquals("/sdcard/Movies/Alpha/zoo.mp4", shadowOf(a).getNextStartedActivity().getStringExtra("path"));
        sv.setQuery("nothing", false);
        // With no match, the list is empty, header included.
        assertEquals(0, rv.getAdapter().getItemCount());
        sv.setQuery("", false);
        a.hideInputManager();

        // Only the query submitted through setQuery(..., true) is in the history table; the three
        // set without submitting are not.
        Cursor c = SearchHistory.getInstance(a).getReadableDatabase().rawQuery("SELECT searchstring FROM searchhistory", null);
        List<String> kept = new ArrayList<>();
        while (c.moveToNext()) {
            kept.add(c.getString(0));
        }
        c.close();
        assertEquals(Arrays.asList("lip"), kept);
    }
}
