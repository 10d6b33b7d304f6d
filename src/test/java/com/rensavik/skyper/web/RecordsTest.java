/*
 * Tests the record-backed features reached from MainActivity: omnibox suggestions, history,
 * bookmarks, home entries, offline pages and settings. Before each test the static tab lists are
 * emptied, a fresh activity is built, and its current tab gets a 16x16 favicon. A visit is a
 * loadUrl followed by a direct onPageFinished call. menu clicks a page-menu item, drains the
 * looper and returns the next started activity, which screen builds after checking its class. The
 * screens that list records share the records_list id, which list reads.
 */
package com.rensavik.skyper.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import androidx.preference.TwoStatePreference;
import androidx.preference.ListPreference;

import com.rensavik.skyper.MainActivity;
import com.rensavik.skyper.R;
import com.rensavik.skyper.web.activities.*;
import com.rensavik.skyper.web.browser.BrowserContainer;
import com.rensavik.skyper.web.database.Record;
import com.rensavik.skyper.web.database.RecordAction;
import com.rensavik.skyper.web.views.GridItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private MainActivity main;
    /**
     * The current tab. It is reassigned whenever a test switches tabs, because visit and loaded
     * act on this field.
     */
    private WebView web;

    @Before
    public void start() {
        for (boolean p : new boolean[]{false, true}) {
            while (BrowserContainer.size(p) > 0) BrowserContainer.remove(BrowserContainer.get(0, p), p);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        web = tab();
        // Gives visited pages an icon. bookmarkIsStoredOnceAndOpens clears it to check the
        // placeholder.
        shadowOf(web).setFavicon(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
    }

    private WebView tab() {
        return (WebView) ((FrameLayout) main.findViewById(R.id.web_container)).getChildAt(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void visit(String url) {
        web.loadUrl(url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        idle();
    }

    private String loaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private Intent menu(int id) {
        main.findViewById(R.id.web_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
        // Returns null when the item starts no activity, as with bookmark saving.
        return shadowOf(main).getNextStartedActivity();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Activity screen(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.records_list);
    }

    private static View tap(ListView list, int position) {
        // Builds the row through the adapter and passes it with the click, so callers can inspect
        // the same row afterwards.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        idle();
        return row;
    }

    private static void await(AutoCompleteTextView box, String url) throws InterruptedException {
        // Suggestions are filtered off the main thread. The loop waits up to 200 rounds of 10 ms
        // for exactly one item carrying the URL.
        for (int i = 0; i < 200 && !(box.getAdapter().getCount() == 1 && url.equals(((Record) box.getAdapter().getItem(0)).getURL())); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, box.getAdapter().getCount());
        assertEquals(url, ((Record) box.getAdapter().getItem(0)).getURL());
    }

    @Test
    public void omniboxSuggestsHistoryAndBookmarksByTitleOrUrl() throws Exception {
        visit("https://kittens.example/cute");
        RecordAction action = new RecordAction(main);
        // The bookmark is added straight to the store, then updateAutoComplete reloads the
        // suggestions so the box can offer it.
        action.open(true);
        action.addBookItem(new GridItem("Daily Weather", "https://w.example/", "w.png", 1));
        action.close();
        main.updateAutoComplete();
        AutoCompleteTextView box = main.findViewById(R.id.main_search_box);
        // Matching ignores case. KITT finds the visited URL, and weath finds the bookmark by its
        // title.
        box.setText("KITT");
        await(box, "https://kittens.example/cute");
        box.setText("weath");
        await(box, "https://w.example/");
        // Clicking the suggestion loads its URL in the tab.
        box.getOnItemClickListener().onItemClick(null, box.getAdapter().getView(0, null, new FrameLayout(main)), 0, 0);
        assertEquals("https://w.example/", loaded());
    }

    @Test
    public void historyKeepsNormalVisitsNewestFirstAndOpensThem() {
        // Three visits including a repeat: history must hold a and b once each, with a first as
        // the most recent visit.
        visit("https://a.example/");
        visit("https://b.example/");
        visit("https://a.example/");
        main.findViewById(R.id.web_tab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.normal_tab_button).performClick();
        web = tab();
        // This visit happens in a private tab, so it is left out and the count stays at 2.
        visit("https://private.example/");
        ShadowDialog.getLatestDialog().findViewById(R.id.incog_tab_button).performClick();
        web = tab();
        Activity history = screen(History.class, menu(R.id.menu_history));
        ListView list = list(history);
        assertEquals(2, list.getCount());
        assertEquals("https://a.example/", ((Record) list.getItemAtPosition(0)).getURL());
        // Tapping row 1 loads b in the tab and finishes the history screen.
        tap(list, 1);
        assertEquals("https://b.example/", loaded());
        assertTrue(history.isFinishing());
    }

    @Test
    public void bookmarkIsStoredOnceAndOpens() {
        // A page whose icon has not arrived is bookmarked too, and listed with the placeholder.
        shadowOf(web).setFavicon(null);
        visit("https://b.example/");
        // The first save succeeds. The second save for the same URL shows toast_newTitle and still
        // leaves a single bookmark.
        menu(R.id.menu_saved_bookmark);
        assertEquals(main.getString(R.string.toast_edit_successful), toast());
        menu(R.id.menu_saved_bookmark);
        assertEquals(main.getString(R.string.toast_newTitle), toast());
        visit("https://other.example/");
        Activity bookmarks = screen(Bookmarks.class, menu(R.id.menu_open_bookmark));
        assertEquals(1, list(bookmarks).getCount());
        View row = tap(list(bookmarks), 0);
        // Because there is no favicon, the row shows the skypermusic drawable.
        assertEquals(R.drawable.skypermusic, shadowOf(((ImageView) row.findViewById(R.id.grid_item_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("https://b.example/", loaded());
        assertTrue(bookmarks.isFinishing());
    }

    @Test
    public void homeIsSeededOnceAndTakesThePageOnce() {
        ListView home = main.findViewById(R.id.homelist);
        int seeds = main.getResources().getStringArray(R.array.channel_url).length;
        // Home starts with one entry per channel URL, and the first entry has an icon.
        assertEquals(seeds, home.getCount());
        assertNotNull(((ImageView) home.getAdapter().getView(0, null, home).findViewById(R.id.grid_item_icon)).getDrawable());
        visit("https://h.example/");
        menu(R.id.menu_favhome);
        assertEquals(main.getString(R.string.toast_add_to_home_successful), toast());
        // A second add of the same page is refused, leaving seeds + 1 entries.
        menu(R.id.menu_favhome);
        assertEquals(main.getString(R.string.toast_already_exist_in_home), toast());
        assertEquals(seeds + 1, home.getCount());
        visit("https://other.example/");
        // The home list sits in the drawer. Tapping the added entry at index seeds loads its page
        // and closes the drawer.
        main.findViewById(R.id.top_home_drawer).performClick();
        tap(home, seeds);
        assertEquals("https://h.example/", loaded());
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer)).isDrawerOpen(home));
        // A new activity still lists seeds + 1 entries, so seeding does not repeat and the added
        // page persists.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(seeds + 1, ((ListView) main.findViewById(R.id.homelist)).getCount());
    }

    @Test
    public void offlinePagesListsSavedArchivesAndOpensThem() throws Exception {
        // Saving a page creates the Offline folder, which createNewFile needs. Of the .mhtml
        // archive and the .txt file then placed there, only the archive is listed.
        menu(R.id.menu_savepage);
        File dir = new File(Environment.getExternalStorageDirectory(), "Skyper/Offline");
        File page = new File(dir, "Page.mhtml");
        assertTrue(page.createNewFile());
        assertTrue(new File(dir, "notes.txt").createNewFile());
        Activity offline = screen(OfflinePages.class, menu(R.id.menu_offline_pages));
        assertEquals(1, list(offline).getCount());
        tap(list(offline), 0);
        assertEquals("file://" + page.getPath(), loaded());
    }

    @Test
    public void settingsReachHomePageSearchVrAndStart() {
        AppCompatActivity settings = (AppCompatActivity) screen(Settings_Activity.class, menu(R.id.menu_web_setting));
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) f.findPreference(main.getString(R.string.sp_search_engine))).setValue("0");
        ((SeekBarPreference) f.findPreference("margintop")).setValue(40);
        ((SeekBarPreference) f.findPreference("centerwidth")).setValue(20);
        ((TwoStatePreference) f.findPreference("start_tabStart")).setChecked(true);
        idle();
        assertEquals("file:///android_asset/pages/bing.html", PreferenceManager.getDefaultSharedPreferences(main).getString("favoriteURL", null));
        AutoCompleteTextView box = main.findViewById(R.id.main_search_box);
        box.setText("cats");
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.bing.com/search?q=cats", loaded());

        menu(R.id.vrwraper);
        // Shown directly with an empty callback, the VR layout takes 40 as the leftside top
        // padding and 20 as the divider width.
        main.onShowCustomView(new FrameLayout(main), () -> { });
        View screen = main.getWindow().getDecorView();
        assertEquals(40, screen.findViewById(R.id.leftside).getPaddingTop());
        assertEquals(20, screen.findViewById(R.id.divider).getLayoutParams().width);

        // With start_tabStart on, a new activity opens with the tab sheet showing.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.normal_tab_container));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
