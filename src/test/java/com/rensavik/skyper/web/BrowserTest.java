/*
 * Drives MainActivity's browser screen under Robolectric, checking tabs, the omnibox, the
 * navigation buttons, the page menu, long-press menus, fullscreen video, rotation, incoming
 * intents and the bottom bar. Each test builds the activity through start and then acts through
 * small helpers. These helpers click views, click inside the latest shown dialog, or fire the
 * WebViewClient and WebChromeClient callbacks held by the current tab's shadow. The click, sheet,
 * finish and start helpers drain the main looper afterwards, so posted work has run before the
 * next assertion. The static tab lists in BrowserContainer are emptied before every test, so no
 * test sees tabs left by another.
 */
package com.rensavik.skyper.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.rensavik.skyper.MainActivity;
import com.rensavik.skyper.R;
import com.rensavik.skyper.music.activities.Music_Main;
import com.rensavik.skyper.photo.activity.Photo;
import com.rensavik.skyper.video.activities.Video;
import com.rensavik.skyper.web.browser.BrowserContainer;
import com.rensavik.skyper.web.database.Record;
import com.rensavik.skyper.web.database.RecordAction;
import com.rensavik.skyper.web.views.SkyprWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * The URL the first tab is expected to load at start with default preferences. It equals the
     * google asset page, which the engine loop below also reaches at index 2.
     */
    private static final String HOME = "file:///android_asset/pages/google.html";
    /**
     * The activity under test. Each call to start replaces it, and every view helper below reads
     * from it.
     */
    private MainActivity a;

    /** The open tabs are static: each test starts with none. */
    @Before
    public void clearTabs() {
        // Both lists are drained: false for normal tabs and true for private ones. Removing get(0,
        // p) until the size reaches zero empties a list in any order, and an already empty list is
        // skipped.
        for (boolean p : new boolean[]{false, true}) {
            while (BrowserContainer.size(p) > 0) BrowserContainer.remove(BrowserContainer.get(0, p), p);
        }
    }

    private void start(Intent intent) {
        // setup runs the create, start, resume and visible steps in order, so the first tab
        // already exists when idle drains the posted work.
        a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every task already queued on the paused main looper. Delayed tasks wait until the
        // clock advances, as idleFor does in the video test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(a);
    }

    private SkyprWebView tab() {
        // The current tab is taken as the container's first child, so the result follows every tab
        // switch and close.
        return (SkyprWebView) ((FrameLayout) a.findViewById(R.id.web_container)).getChildAt(0);
    }

    private String loaded() {
        // Reads the shadow's record of the last loadUrl on the current tab, not the URL the tab
        // reports as showing.
        return shadowOf(tab()).getLastLoadedUrl();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    private void click(int id) {
        // The click is followed by idle, so anything the listener posts has run before the caller
        // asserts.
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks a view of the sheet that was shown last (tab overview, page menu). */
    private void sheet(int id) {
        // Only the most recent dialog is searched. A sheet opened earlier is missed if another
        // dialog has been shown since.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private void menu(int id) {
        // Opening the page menu makes its sheet the latest dialog, and sheet then finds the item
        // in it.
        click(R.id.web_menu);
        sheet(id);
    }

    private static void finish(SkyprWebView t, String url) {
        // Fires the tab's own WebViewClient callback as though loading had ended. The history
        // tests rely on this to store a visit without any network.
        shadowOf(t).getWebViewClient().onPageFinished(t, url);
        idle();
    }

    private String shared() {
        // Pops the next started activity, so a second share needs its own call. The chooser wraps
        // the real send intent in EXTRA_INTENT, and that intent's EXTRA_TEXT holds the shared URL.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void startOpensTheEnginesPageWithTheWebBarAndSeedsHomeIcons() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // At start there is one tab on HOME, and the web bar is shown in place of the media bottom
        // bar.
        assertEquals(HOME, loaded());
        assertEquals("1", text(R.id.tab_number));
        assertEquals(View.VISIBLE, shown(R.id.webbottom_nav_bar));
        assertEquals(View.GONE, shown(R.id.bottom_navigation_layout));
        // Each home channel gets an icon file in the app's files directory, named home1.png
        // through homeN.png. N is the length of channel_url, which must equal the length of
        // channel_name.
        int n = a.getResources().getStringArray(R.array.channel_url).length;
        assertEquals(n, a.getResources().getStringArray(R.array.channel_name).length);
        for (int i = 1; i <= n; i++) assertTrue(new File(a.getFilesDir(), "home" + i + ".png").exists());

        // Another engine: the next tab opens on its page, whose form searches that engine.
        String[] pages = {"bing", "duck-duck-go", "google", "yahoo"};
        String[] forms = {"https://www.bing.com/search", "https://duckduckgo.com/", "https://www.google.com/search", "https://search.yahoo.com/search"};
        for (int e = 0; e < 4; e++) {
            // The preference is stored as a string from "0" to "3". commit writes it
            // synchronously, before the tab button is pressed.
            sp().edit().putString(a.getString(R.string.sp_search_engine), "" + e).commit();
            click(R.id.web_tab);
            sheet(R.id.tab_plus_bottom);
            assertEquals("file:///android_asset/pages/" + pages[e] + ".html", loaded());
            // The \A delimiter makes Scanner return the whole asset as one token. Passing page as
            // the assertion message prints the file if the check fails.
            String page = new Scanner(a.getAssets().open("pages/" + pages[e] + ".html")).useDelimiter("\\A").next();
            assertTrue(page, page.contains("action=\"" + forms[e] + "\""));
        }
    }

    @Test
    public void omniboxLoadsUrlsSearchesQueriesAndRefusesNothing() {
        start(new Intent());
        AutoCompleteTextView box = a.findViewById(R.id.main_search_box);
        String[][] cases = {{"example.com", "https://example.com"}, {"http://a.org/x", "http://a.org/x"},
                {"cats and dogs", "https://www.google.com/search?q=cats%20and%20dogs"}, {HOME, HOME}};
        for (String[] c : cases) {
            box.setText(c[0]);
            box.onEditorAction(EditorInfo.IME_ACTION_GO);
            assertEquals(c[1], loaded());
        }
        sp().edit().putString(a.getString(R.string.sp_search_engine), "1").commit();
        box.setText("cats");
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://duckduckgo.com/?q=cats", loaded());
        // Blank input only raises the empty-input toast, and the last loaded URL stays the
        // previous search.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(a.getString(R.string.toast_input_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("https://duckduckgo.com/?q=cats", loaded());
    }

    @Test
    public void backForwardRefreshStopAndTheBackKey() {
        start(new Intent());
        SkyprWebView t = tab();
        // Two pushed history entries make b.org current with a.org behind it. Back and forward
        // then have somewhere to go without any load.
        shadowOf(t).pushEntryToHistory("https://a.org/");
        shadowOf(t).pushEntryToHistory("https://b.org/");
        click(R.id.web_back);
        assertEquals("https://a.org/", t.getUrl());
        click(R.id.web_forward);
        assertEquals("https://b.org/", t.getUrl());

        ImageButton refresh = a.findViewById(R.id.web_refresh);
        // At 40 percent progress the refresh button shows the close icon and acts as stop, so
        // clicking it must not call reload.
        shadowOf(t).getWebChromeClient().onProgressChanged(t, 40);
        assertEquals(R.drawable.ic_delete_close, shadowOf(refresh.getDrawable()).getCreatedFromResId());
        click(R.id.web_refresh);
        assertEquals(0, shadowOf(t).getReloadInvocations());
        // Finishing the page and reporting 100 percent restores the refresh icon. After that, one
        // click triggers exactly one reload.
        finish(t, "https://b.org/");
        shadowOf(t).getWebChromeClient().onProgressChanged(t, 100);
        assertEquals(R.drawable.refresh, shadowOf(refresh.getDrawable()).getCreatedFromResId());
        click(R.id.web_refresh);
        assertEquals(1, shadowOf(t).getReloadInvocations());

        // The first back key goes back in the tab's history and is reported as handled. With no
        // history left, the second back key moves the task to the back.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("https://a.org/", t.getUrl());
        assertFalse(shadowOf(a).isTaskMovedToBack());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(a).isTaskMovedToBack());
    }

    @Test
    public void tabsOpenSwitchCloseByButtonOrSwipe() throws Exception {
        start(new Intent());
        SkyprWebView first = tab();
        // Opening the tab sheet and pressing its plus button adds a second tab. The new tab
        // becomes current, the counter rises to 2 and the sheet is dismissed.
        click(R.id.web_tab);
        Dialog overview = ShadowDialog.getLatestDialog();
        assertTrue(overview.isShowing());
        sheet(R.id.tab_plus_bottom);
        SkyprWebView second = tab();
        assertNotSame(first, second);
        assertEquals("2", text(R.id.tab_number));
        assertFalse(overview.isShowing());

        // Each tab owns an album view in the overview. Clicking one switches to that tab and marks
        // only that album as selected.
        first.getAlbumView().performClick();
        idle();
        assertSame(first, tab());
        assertTrue(first.getAlbumView().isSelected());
        assertFalse(second.getAlbumView().isSelected());

        // Closing the current tab through its album's close button moves to the remaining tab and
        // drops the counter back to 1.
        first.getAlbumView().findViewById(R.id.album_close).performClick();
        idle();
        assertSame(second, tab());
        assertEquals("1", text(R.id.tab_number));

        // A swipe closes the current tab; the last one is replaced by a fresh home tab.
        Field swipe = MainActivity.class.getDeclaredField("simpleCallback");
        // Reflection reaches the activity's private callback, so onSwiped can be called directly
        // with a null view holder and the UP direction. The swipe acts on the current tab.
        swipe.setAccessible(true);
        ((ItemTouchHelper.SimpleCallback) swipe.get(a)).onSwiped(null, ItemTouchHelper.UP);
        idle();
        // Closing the only tab leaves one new tab on HOME rather than an empty list.
        assertNotSame(second, tab());
        assertEquals(1, BrowserContainer.size(false));
        assertEquals(HOME, loaded());
        assertEquals("1", text(R.id.tab_number));
    }

    private List<String> history() {
        // Opens the record store with the flag false, collects each history URL in the order
        // listed, then closes the store. Each call reopens it, so it sees writes made since the
        // last call.
        RecordAction action = new RecordAction(a);
        action.open(false);
        List<String> urls = new ArrayList<>();
        for (Record r : action.listHistory()) urls.add(r.getURL());
        action.close();
        return urls;
    }

    @Test
    public void privateTabsKeepNoHistory() {
        start(new Intent());
        SkyprWebView normal = tab();
        // A finished load in the normal tab counts as a visit, so seen.org must reach history.
        finish(normal, "https://seen.org/");
        click(R.id.web_tab);
        // Here normal_tab_button switches into private mode. saveHistory turns false, a separate
        // tab opens on HOME, and the counter shows 1 because it counts only the private tabs.
        sheet(R.id.normal_tab_button);
        assertFalse(sp().getBoolean("saveHistory", true));
        SkyprWebView secret = tab();
        assertNotSame(normal, secret);
        assertEquals(HOME, loaded());
        assertEquals("1", text(R.id.tab_number));
        finish(secret, "https://secret.org/");
        assertTrue(history().contains("https://seen.org/"));
        assertFalse(history().contains("https://secret.org/"));

        // No new sheet is opened: the same sheet stays the latest dialog. Its incog_tab_button
        // returns to normal mode, turns history saving back on and shows the old tab again.
        sheet(R.id.incog_tab_button);
        assertTrue(sp().getBoolean("saveHistory", false));
        assertSame(normal, tab());
        // Back in private mode, closing its last tab returns to the normal tabs.
        sheet(R.id.normal_tab_button);
        assertSame(secret, tab());
        secret.getAlbumView().findViewById(R.id.album_close).performClick();
        idle();
        assertSame(normal, tab());
        assertTrue(sp().getBoolean("saveHistory", false));
        // The private list ends empty and history saving stays on.
        assertEquals(0, BrowserContainer.size(true));
    }

    @Test
    public void pageMenuFindDesktopSitePdfAndShare() {
        start(new Intent());
        SkyprWebView t = tab();
        menu(R.id.menu_find_in_page);
        // Find in page replaces the web_search bar with the search panel. The down and up buttons
        // are then clicked with "cat" as the query.
        assertEquals(View.VISIBLE, shown(R.id.main_search_panel));
        assertEquals(View.GONE, shown(R.id.web_search));
        ((EditText) a.findViewById(R.id.web_search_box)).setText("cat");
        click(R.id.main_search_down);
        click(R.id.main_search_up);
        // The back key first closes the panel.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, shown(R.id.main_search_panel));
        assertEquals(View.VISIBLE, shown(R.id.web_search));
        assertFalse(shadowOf(a).isTaskMovedToBack());
        menu(R.id.menu_find_in_page);
        ((EditText) a.findViewById(R.id.web_search_box)).setText("dog");
        // Cancel hides the panel, brings back the web_search bar and empties the query box.
        click(R.id.main_search_cancel);
        assertEquals(View.GONE, shown(R.id.main_search_panel));
        assertEquals(View.VISIBLE, shown(R.id.web_search));
        assertEquals("", text(R.id.web_search_box));

        // menu_Dextop_Site toggles the user agent. The first press sets a string containing X11
        // and triggers one reload, and the second press sets one containing Mobile again.
        menu(R.id.menu_Dextop_Site);
        assertTrue(t.getSettings().getUserAgentString().contains("X11"));
        assertEquals(1, shadowOf(t).getReloadInvocations());
        menu(R.id.menu_Dextop_Site);
        assertTrue(t.getSettings().getUserAgentString().contains("Mobile"));

        menu(R.id.menu_Create_pdf);
        // Choosing PDF creation is checked only through the pdf_create preference it sets.
        assertTrue(sp().getBoolean("pdf_create", false));

        // about:blank cannot be shared: the share item shows the failure toast and starts nothing.
        // A real URL instead goes out through the chooser.
        t.loadUrl("about:blank");
        menu(R.id.menu_share);
        assertEquals(a.getString(R.string.toast_share_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        t.loadUrl("https://example.com/");
        menu(R.id.menu_share);
        assertEquals("https://example.com/", shared());
    }

    /** A long press on the tab, then its context menu; returns the menu's items. */
    private ListView press(SkyprWebView t, int type, String url) {
        // Sets the hit test result that the activity reads to choose the menu's items and its
        // header.
        shadowOf(t).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        // WebView.performLongClick goes through the engine, which is not here: the view's listener.
        shadowOf(t).getOnLongClickListener().onLongClick(t);
        // showContextMenu opens the menu as the latest dialog, an AlertDialog whose header must
        // show the pressed URL.
        t.showContextMenu();
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(url, ((TextView) menu.findViewById(R.id.text_header)).getText().toString());
        return menu.getListView();
    }

    private static void pick(ListView items, String title) {
        // Matches items by their toString text and clicks every match. If nothing matches, nothing
        // is clicked, and the assertions that follow catch a wrong title.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(title)) items.performItemClick(null, i, 0);
        }
        idle();
    }

    @Test
    public void longPressOpensTheLinkInANewOrPrivateTabOrSharesIt() {
        start(new Intent());
        SkyprWebView t = tab();
        ListView items = press(t, WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://link.org/");
        // A plain link offers three items. Opening it in a new tab loads it there and raises the
        // counter to 2.
        assertEquals(3, items.getCount());
        pick(items, a.getString(R.string.menu_open_new_tab));
        assertNotSame(t, tab());
        assertEquals("https://link.org/", loaded());
        assertEquals("2", text(R.id.tab_number));

        // An image on a loaded page also offers to save it.
        finish(tab(), "https://link.org/");
        // After a load has finished on the new tab, pressing an image lists the save image item at
        // position 2.
        items = press(tab(), WebView.HitTestResult.IMAGE_TYPE, "https://img.org/a.png");
        assertEquals(a.getString(R.string.menu_save_image), items.getItemAtPosition(2).toString());
        pick(items, a.getString(R.string.menu_share_link));
        assertEquals("https://img.org/a.png", shared());
        // Opening the image in a private tab switches into private mode. A single private tab
        // loads the image URL, and history saving turns off.
        pick(press(tab(), WebView.HitTestResult.IMAGE_TYPE, "https://img.org/a.png"), a.getString(R.string.menu_open_private_tab));
        assertEquals("https://img.org/a.png", loaded());
        assertEquals(1, BrowserContainer.size(true));
        assertFalse(sp().getBoolean("saveHistory", true));
    }

    @Test
    public void fullscreenVideoNormalAndVrThenBackToThePage() {
        start(new Intent());
        SkyprWebView t = tab();
        WebChromeClient chrome = shadowOf(t).getWebChromeClient();
        // A one-slot array lets the anonymous callback count its calls. Each onCustomViewHidden
        // call is one custom view sent back.
        final int[] refused = {0};
        WebChromeClient.CustomViewCallback callback = new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                refused[0]++;
            }
        };
        FrameLayout video = new FrameLayout(a);
        // The first custom view is placed in leftside, while the side panel, page layout and
        // bottom bar are hidden and the orientation is forced to landscape.
        chrome.onShowCustomView(video, callback);
        idle();
        assertSame(a.findViewById(R.id.leftside), video.getParent());
        assertEquals(View.GONE, shown(R.id.rightside));
        assertEquals(View.GONE, shown(R.id.web_layout));
        assertEquals(View.GONE, shown(R.id.bottomlayout));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // A second custom view shown while one is already up is refused through its callback,
        // which counts exactly once.
        chrome.onShowCustomView(new FrameLayout(a), callback);
        assertEquals(1, refused[0]);
        // The right half is kept now, because once the video is hidden its leftside sibling is
        // gone from the view tree.
        View right = a.findViewById(R.id.rightside);
        chrome.onHideCustomView();
        idle();
        assertNull(a.findViewById(R.id.leftside));
        // The right half is no longer redrawn once the video has left.
        shadowOf(right).clearWasInvalidated();
        // idleFor advances the clock by 100 ms so any delayed redraw would run, and none may
        // invalidate the right half.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(shadowOf(right).wasInvalidated());
        assertEquals(View.VISIBLE, shown(R.id.web_layout));
        assertEquals(View.VISIBLE, shown(R.id.bottomlayout));
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        // VR: the video's side is drawn again in the right half.
        menu(R.id.vrwraper);
        video = new FrameLayout(a);
        chrome.onShowCustomView(video, callback);
        idle();
        assertEquals(View.VISIBLE, shown(R.id.rightside));
        assertSame(a.findViewById(R.id.rightside), ((View) video.getParent()).getParent());
        chrome.onHideCustomView();
        idle();
        assertEquals(View.VISIBLE, shown(R.id.web_layout));
    }

    @Test
    public void turningThePhoneKeepsTheActivityItsTabAndTheOmnibox() {
        // A controller is kept so that configuration changes can be applied to the same activity.
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        a = phone.get();
        SkyprWebView t = tab();
        t.loadUrl("https://example.com/");
        // Turns to landscape and then back to portrait. The same activity instance and the same
        // tab must survive both changes.
        for (String turn : new String[]{"+land", "+port"}) {
            RuntimeEnvironment.setQualifiers(turn);
            phone.configurationChange();
            idle();
        }
        assertSame(a, phone.get());
        assertSame(t, tab());
        AutoCompleteTextView box = a.findViewById(R.id.main_search_box);
        assertTrue(box.hasFocus());
        // Calling the focus listener directly fills the box with the current tab's URL.
        box.getOnFocusChangeListener().onFocusChange(box, true);
        assertEquals("https://example.com/", box.getText().toString());
    }

    @Test
    public void sharedTextAndWebSearchOpenATab() {
        start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "example.org"));
        assertEquals("https://example.org", loaded());
        assertEquals("1", text(R.id.tab_number));
        // The tabs are cleared by hand between starts, so each start begins with no tabs, as
        // @Before ensures once per test.
        clearTabs();
        // A web search intent's query goes through the default engine's search URL.
        start(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "robots"));
        assertEquals("https://www.google.com/search?q=robots", loaded());
        assertEquals("1", text(R.id.tab_number));

        // A share without text opens a blank tab: the omnibox shows nothing; it can't go on home.
        clearTabs();
        start(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        // The blank tab has a null URL. The box shows empty text, and adding the page to home
        // fails with a toast.
        assertNull(tab().getUrl());
        AutoCompleteTextView box = a.findViewById(R.id.main_search_box);
        box.getOnFocusChangeListener().onFocusChange(box, true);
        assertEquals("", box.getText().toString());
        menu(R.id.menu_favhome);
        assertEquals(a.getString(R.string.toast_add_to_home_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomBarAndDrawerOpenMusicVideoPhotoAndWebShowsTheWebBar() {
        start(new Intent());
        // The switch button swaps the web bar for the media bottom bar.
        click(R.id.bottom_navigation_switch_button);
        assertEquals(View.VISIBLE, shown(R.id.bottom_navigation_layout));
        assertEquals(View.GONE, shown(R.id.webbottom_nav_bar));
        BottomNavigationView bar = a.findViewById(R.id.bottom_nav_bar);
        NavigationView drawer = a.findViewById(R.id.leftnavigation);
        // Each row pairs a bottom-bar item with its drawer item. Both must start the screen at the
        // same index in screens.
        int[][] items = {{R.id.video_botton, R.id.side_video_botton}, {R.id.music_botton, R.id.side_music_botton},
                {R.id.photo_botton, R.id.side_photo_botton}};
        Class<?>[] screens = {Video.class, Music_Main.class, Photo.class};
        for (int i = 0; i < 3; i++) {
            bar.setSelectedItemId(items[i][0]);
            // getNextStartedActivity pops the intent, so each assertion checks only the activity
            // that was just started.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            drawer.getMenu().performIdentifierAction(items[i][1], 0);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // Selecting web in the bar brings the web bar back and hides the media bar.
        bar.setSelectedItemId(R.id.web_botton);
        assertEquals(View.VISIBLE, shown(R.id.webbottom_nav_bar));
        assertEquals(View.GONE, shown(R.id.bottom_navigation_layout));
    }
}
