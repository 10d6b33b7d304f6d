/*
 * This activity is the app's home screen. It runs a tabbed web browser, sends the bottom
 * navigation bar to separate music, photo and video screens, and shows a small music player in the
 * left drawer header. Each tab is a SkyprWebView. It is registered in BrowserContainer under a
 * normal or private list, and its album view is added to container or private_container, which
 * feed the two WebTabAdapter strips inside the tab bottom sheet. onCreate builds the drawer, the
 * tab sheet, the bottom bar, the menu sheet, the app bar and the search panel before
 * dispatchIntent opens the first tab, because addAlbum writes into all of them. The static
 * currentAlbumController points at the tab being shown. showAlbum changes it, and updateOmnibox
 * then brings skyprWebView, the title and the progress bar into line with it. When a page goes to
 * fullscreen video, the video is moved into an overlay on the window's decor view; in VR mode a
 * right pane is also shown and padding from preferences is applied.
 */
package com.rensavik.skyper;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.rensavik.skyper.Downloader.base.Pump;
import com.rensavik.skyper.Downloader.core.DownloadInfo;
import com.rensavik.skyper.Downloader.core.DownloadListener;
import com.rensavik.skyper.music.activities.Music_Main;
import com.rensavik.skyper.music.player.BaseActivity;
import com.rensavik.skyper.music.player.MusicPlayer;
import com.rensavik.skyper.photo.activity.Photo;
import com.rensavik.skyper.video.activities.Video;
import com.rensavik.skyper.web.activities.Bookmarks;
import com.rensavik.skyper.web.activities.Downloads;
import com.rensavik.skyper.web.activities.DrawerActivity;
import com.rensavik.skyper.web.activities.History;
import com.rensavik.skyper.web.activities.OfflinePages;
import com.rensavik.skyper.web.activities.Settings_Activity;
import com.rensavik.skyper.web.browser.AlbumController;
import com.rensavik.skyper.web.browser.BrowserContainer;
import com.rensavik.skyper.web.browser.BrowserController;
import com.rensavik.skyper.web.database.Record;
import com.rensavik.skyper.web.database.RecordAction;
import com.rensavik.skyper.web.units.BrowserUnit;
import com.rensavik.skyper.web.units.HelperUnit;
import com.rensavik.skyper.web.units.Home;
import com.rensavik.skyper.web.units.IntentUnit;
import com.rensavik.skyper.web.units.ViewUnit;
import com.rensavik.skyper.web.views.Adapter_Record;
import com.rensavik.skyper.web.views.CompleteAdapter;
import com.rensavik.skyper.web.views.GridAdapter;
import com.rensavik.skyper.web.views.GridItem;
import com.rensavik.skyper.web.views.SkyprWebView;
import com.rensavik.skyper.web.views.ToastMassage;
import com.rensavik.skyper.web.views.WebTabAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Each SkyprWebView reports progress, long presses and fullscreen video requests back through
 * BrowserController. The activity also listens for preference changes, which re-read the home page
 * and the VR margins.
 */
public class MainActivity extends BaseActivity implements ComponentCallbacks2, BrowserController
        ,View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "Home_Activiry";
    /**
     * Holds whether the desktop user agent is active. The flag belongs to the whole activity,
     * while the agent string is set only on the tab shown when the menu item is pressed.
     */
    boolean dexmode=false;
    private Context mcontext;
    private SharedPreferences sp;
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Index of the bottom navigation item that onCreate marks as checked.
     */
    private static final int ACTIVITY_NUM = 0;
    private Context context;
    private Activity activity;
    /**
     * Desktop user agent applied by the desktop-site menu toggle.
     */
    private final String desktop_mode="Mozilla/5.0 (X11; Linux x86_64) "
            +"AppleWebKit/537.36 (KHTML, like Gecko) "+"Chrome/37.0.2049.0 Safari/537.36";
    /**
     * Mobile user agent applied when the desktop-site toggle is turned off again.
     */
    private final String mobile_mode="Mozilla/5.0 (Linux; U; Android 4.4; en- us" +
            "; Nexus 4 Build/JOP24G) AppleWebKit/534.30 (KHTML" +
            ", like Gecko) Version/4.0 Mobile Safari/534.30";
    /**
     * These are static so that the static showWebNav can switch between the bars from other
     * classes. They stay null until bottom_web_navigation_bar runs, which is why showWebNav checks
     * them for null.
     */
    public static RelativeLayout bottomnavigationlayout,searchLayout;
    public static LinearLayout bottomwebnavigatinlayout;
    /**
     * showOmnibox shows the page title only while this is false. Both ways of closing the
     * find-in-page panel reset it.
     */
    private boolean searchOnSite;
    /**
     * Holds the one tab view being shown; showAlbum empties it before adding the next tab.
     */
    private FrameLayout contentFrame;
    /**
     * Non-null while a page's fullscreen video is on screen. onShowCustomView uses it to refuse a
     * second video, and onKeyDown uses it to ignore the back key.
     */
    private FrameLayout customView;
    private VideoView videoView;
    public GridAdapter fabadapter;
    TextView titletextView;
    private EditText searchBox;
    private Adapter_Record adapter;
    /**
     * The tab that the toolbar, refresh, back/forward and menu actions work on. addAlbum points it
     * at each new tab, even one opened in the background; updateOmnibox resets it to
     * currentAlbumController.
     */
    private SkyprWebView skyprWebView;
    LinearLayout layout;
    View divder;
    /**
     * While this is non-null, dispatchIntent clears it instead of opening a tab.
     */
    private ValueCallback<Uri[]> filePathCallback = null;
    private LinearLayout menu_dextop_mode,menu_saved_bookmark,menu_history
            ,menu_offline_pages,menu_downloads,menu_findonpages,menu_save_page,
            menu_share,menu_mobile_mode,menu_save_pages,menu_bookmark;
    public ListView rlistView;
    /**
     * Static so that albumUpdate and loadoffline can load a URL into the shown tab without an
     * activity reference.
     */
    private static AlbumController currentAlbumController;
    CardView playpause;
    ImageView prev,next,playpausebutton;
    private RelativeLayout bottomlayout;
    LinearLayout web_search;
    private LinearLayout favhome,menu_create_pdf;
    private ProgressBar progressBar;
    public DrawerLayout drawer;
    AutoCompleteTextView searchbar;
    Handler navDrawerRunnable=new Handler();
    ImageButton drawerbutton,refresh,homebutton;
    ArrayList<Home> homelist;
    AppBarLayout appBarLayout;
    RelativeLayout videoviewtop;
    TextView songartist,songalbum,songtitle;
    File skyper,downloads,offline;
    boolean vrmode=false;
    NavigationView left_navigationView;
    private ImageView menu_Dextop_Site_view,vricon;
    private RelativeLayout searchPanel;
    private LinearLayout vrbutton;
    LinearLayout leftside,rightside;
    private static final int TIME_INTERVAL = 3000;
    private float dimen156dp, dimen117dp;
    private FloatingActionButton fab_imageButtonNav;
    /**
     * VR layout values from vrcontrol, in pixels. left, top, right and bottom pad the video pane,
     * center is the divider width, and side is the horizontal padding of the overlay. They default
     * to 0, except center and side, which default to 75.
     */
    int bottom,top,right,left,center,side;
    private WebTabAdapter normalAdapter;
    /**
     * Polls the player position every 50 ms and copies it into the header progress bar. It stops
     * re-posting itself once playback stops, and setDetailsToHeader starts it again.
     */
    public Runnable mUpdateProgress=new Runnable(){
        @Override
        public void run(){
            if (mprogressBar!=null){
                long pos= MusicPlayer.position();
                mprogressBar.setProgress((int) pos);
            }
            if (MusicPlayer.isPlaying()){
                mprogressBar.postDelayed(this, 50);
            }
        }
    };
    /**
     * When true, onResume applies the immersive flags again, so a fullscreen video stays immersive
     * after the activity returns.
     */
    boolean fullsceenmode=false;
    ProgressBar mprogressBar;
    private RecyclerView normal_tab_recycler_view,private_tab_recycler_view;
    /**
     * Album views of the normal tabs, in the order they were added; normalAdapter draws the tab
     * strip from this list and the swipe and remove code edits it.
     */
    ArrayList<View> container=new ArrayList<>();
    /**
     * Album views of the private tabs; private_tab_recycler_view shows this list through
     * privateAdapter.
     */
    ArrayList<View> private_container=new ArrayList<>();
    private WebTabAdapter privateAdapter;
    ImageButton web_tab,web_right,web_back,web_navbar,incognito_tab,web_menu,hide_tab,add_tab,normal_tab,close;
    BottomNavigationView bottomNavigationView;
    TextView tabnumber;
    TextView quotes;
    String getUrl;
    private LinearLayout menu_setting;
    /**
     * Hit-test result saved in onLongPress and read again in onCreateContextMenu to decide whether
     * the image items appear.
     */
    WebView.HitTestResult result;
    /**
     * Both sheet setup methods assign this. menuOverView runs after tabOverView in onCreate, so it
     * ends up holding the menu sheet's behavior.
     */
    private BottomSheetBehavior mBehavior;
    // One swipe helper per tab list: attaching the same one again on each new tab does nothing.
    private ItemTouchHelper helper, helper1;
    BottomSheetDialog bottomSheetDialog_menu,bottomSheetDialog_tab;
    /**
     * Counter of home grid items, stored under "homecoming". Each new item increments it first, so
     * the nth item gets the icon file home<n>.png.
     */
    int homeCounter;
    /**
     * Set in onPause. From then on, dispatchIntent's fallback no longer opens a default tab.
     */
    private boolean onPause;
    /**
     * Chooses which BrowserContainer list, view list and adapter the tab code uses. Entering
     * private mode also writes "saveHistory" false, and leaving it writes true.
     */
    private boolean privatemode;
    /**
     * Orientation saved when fullscreen video starts and restored in onHideCustomView, after
     * landscape was forced.
     */
    private int originalOrientation;
    private long mBackPressed;
    Runnable runnable;
    /**
     * Overlay attached to the decor view during fullscreen video. It is null at other times, and
     * onKeyDown only handles back while it is null.
     */
    private FrameLayout fullscreenHolder;
    /**
     * Trimmed title and URL of the current tab, refreshed at the start of every onClick.
     */
    private String title,url;
    ViewGroup right_navigationView;
    // Swiping a tab up or down closes the current tab
    ItemTouchHelper.SimpleCallback simpleCallback= new ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.UP | ItemTouchHelper.DOWN) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // In normal mode, swiping away the only tab opens a new tab at the favorite URL, so
            // the normal list does not become empty.
            if (!privatemode){
                if (container.size()==1){
                    container.remove(currentAlbumController.getAlbumView());
                    normalAdapter.notifyDataSetChanged();
                    BrowserContainer.remove(currentAlbumController, privatemode);
                    addAlbum(null, sp.getString("favoriteURL","file:///android_asset/pages/google.html"), true);
                    normalAdapter.notifyDataSetChanged();

                }else{
                    container.remove(currentAlbumController.getAlbumView());
                    normalAdapter.notifyDataSetChanged();
                    int position = BrowserContainer.indexOf(currentAlbumController, privatemode);
                    BrowserContainer.remove(currentAlbumController, privatemode);
                    // Clamps the index after removal. With three tabs, removing index 2 leaves a
                    // size of 2, so position becomes 1 and the previous tab is shown. Removing
                    // index 0 keeps 0, which is now the former second tab.
                    position = position >= BrowserContainer.size(privatemode) ? BrowserContainer.size(privatemode) - 1 : position;
                    showAlbum(BrowserContainer.get(position,privatemode));
                    tabnumber.setText(container.size()+"");
                }
            }
            if (privatemode){
                // Closing the last private tab leaves private mode: history saving is turned back
                // on, the sheet switches to the normal list and buttons, and normal tab 0 is
                // shown.
                if (private_container.size()==1){
                    final int position=0;
                    private_container.remove(currentAlbumController.getAlbumView());
                    privateAdapter.notifyDataSetChanged();
                    BrowserContainer.remove(currentAlbumController, true);
                    sp.edit().putBoolean("saveHistory",true).commit();
                    privatemode = false;
                    normal_tab_recycler_view.setVisibility(View.VISIBLE);
                    private_tab_recycler_view.setVisibility(View.GONE);
                    incognito_tab.setVisibility(View.GONE);
                    normal_tab.setVisibility(View.VISIBLE);
                    tabnumber.setText(container.size()+"");
                    showAlbum(BrowserContainer.get(position,privatemode));

                }else{
                    private_container.remove(currentAlbumController.getAlbumView());
                    privateAdapter.notifyDataSetChanged();
                    int position = BrowserContainer.indexOf(currentAlbumController, privatemode);
                    BrowserContainer.remove(currentAlbumController, privatemode);
                    position = position >= BrowserContainer.size(privatemode) ? BrowserContainer.size(privatemode) - 1 : position;
                    showAlbum(BrowserContainer.get(position,privatemode));
                    tabnumber.setText(private_container.size()+"");
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext=this;
        // The download manager is set up before any request can be made from the image context
        // menu.
        Pump.init(this);
        sp= PreferenceManager.getDefaultSharedPreferences(mcontext);
        // Each launch starts with history saving on, to match privatemode being false.
        sp.edit().putBoolean("saveHistory",true).commit();
        // Any change to a preference, whatever the key, runs updatehomepage and vrcontrol again.
        sp.registerOnSharedPreferenceChangeListener(this);
        homeCounter=sp.getInt("homecoming",0);
        setContentView(R.layout.activity_main);
        Log.d(TAG, "onCreate: starting");
        context=MainActivity.this;
        activity= MainActivity.this;
        // Reads the VR margins now, so they are ready before the first video goes fullscreen.
        vrcontrol();
        dimen156dp = getResources().getDimensionPixelSize(R.dimen.layout_width_156dp);
        dimen117dp = getResources().getDimensionPixelSize(R.dimen.layout_height_117dp);
        privatemode=false;
        drawer = findViewById(R.id.drawer);
        rlistView = findViewById(R.id.homelist);

        navigationview();

        // This call must assign fabadapter, because fabadapter is used on the next line.
        DrawerActivity.homelayout(this);
        fabadapter.notifyDataSetChanged();
        bottomNavigationView = findViewById(R.id.bottom_nav_bar);
        Menu menu = bottomNavigationView.getMenu();
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        menuItem.setChecked(true);
        // The app folders are built from the external storage root. createdirectory runs only when
        // the Skyper root is missing.
        skyper=new File(Environment.getExternalStorageDirectory(), "Skyper" );
        downloads=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Skyper", "Downloads");
        offline=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Skyper", "Offline");
        if (!skyper.exists()){
            createdirectory();
        }
        // Returning false leaves the selection on the web item while another screen opens. The web
        // item only changes the bottom bars, and every choice closes both drawers.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.music_botton:
                                Intent intent3 = new Intent(mcontext, Music_Main.class);
                                // REORDER_TO_FRONT reuses an existing instance of the screen
                                // instead of stacking a new one, and overridePendingTransition(0,
                                // 0) removes the switch animation.
                                intent3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent3);
                                overridePendingTransition(0, 0);
                                break;
                            case R.id.photo_botton:
                                Intent intent2 = new Intent(mcontext, Photo.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent2);
                                overridePendingTransition(0, 0);
                                break;
                            case R.id.video_botton:
                                Intent intent = new Intent(mcontext, Video.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                break;
                            case R.id.web_botton:
                                showWebNav();
                                break;
                            default:
                                break;
                        }
                        closeDrawer();
                        return false;
                    }
                });
        ImageButton imageButtonDrawer = findViewById(R.id.top_home_drawer);
        imageButtonDrawer.setOnClickListener(this);
        contentFrame = findViewById(R.id.web_container);
        // These steps must come before dispatchIntent. addAlbum needs the tab strips and buttons
        // from tabOverView, tabnumber from bottom_web_navigation_bar, and searchbar and
        // titletextView from appBarOverView for updateOmnibox.
        tabOverView();
        bottom_web_navigation_bar();
        menuOverView();
        appBarOverView();
        initSearchPanel();
        // Opens the first tab from the launching intent, or the favorite URL as a fallback.
        dispatchIntent(getIntent());
        updatehomepage();
        // With "start_tabStart" on, the tab sheet opens at launch and is expanded 250 ms after
        // show().
        if (sp.getBoolean("start_tabStart",false))
        {
            showOverview();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomSheetDialog_tab.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }, 250);
        }
        // Seeds the home grid, only when the first-start counter is still zero.
        addhome();

    }


        /**
         * Runs only while "firtstart" is 0. It adds one home grid item per entry of the
         * channel_name and channel_url arrays, which are paired by index, then stores 1. Starting
         * from homeCounter 0 with three channels, it reads assets home/home1.png to home3.png,
         * saves each bitmap under the same name and leaves "homecoming" at 3.
         */
        public void addhome(){
        List<String> channel=Arrays.asList(getResources().getStringArray(R.array.channel_name));
        List<String> channel_url=Arrays.asList(getResources().getStringArray(R.array.channel_url));
        AssetManager assetManager = context.getAssets();
        int count=sp.getInt("firtstart",0);
        if (count==0){
            for (int i=0; i<channel.size();i++){
                // A database handle is opened and closed again for every item.
                RecordAction action=new RecordAction(context);
                action.open(true);
                homeCounter++;
                sp.edit().putInt("homecoming",homeCounter).commit();

                String favicon = "home" + homeCounter + ".png";

                InputStream inputStream = null;
                try {
                    inputStream = assetManager.open("home/"+favicon);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GridItem item = new GridItem(channel.get(i),channel_url.get(i), favicon, homeCounter);

                // Copies the decoded asset icon into app storage under the file name that the
                // GridItem refers to.
                BrowserUnit.bitmap2File(context, bitmap, favicon);

                action.addGridItem(item);
                action.close();
            }
            count++;
            sp.edit().putInt("firtstart",count).commit();
        }
    }
    /**
     * The argument is not used; this only calls the static showWebNav.
     */
    public static void shownav(MainActivity main) {
        showWebNav();
    }


    /**
     * Adds the mini player header to the left drawer, binds its track labels, buttons and progress
     * bar, and unchecks all drawer items so none looks selected.
     */
    public void navigationview(){
        left_navigationView = findViewById(R.id.leftnavigation);
        setupDrawerContent(left_navigationView);
        View normalheader = left_navigationView.inflateHeaderView(R.layout.sidekickfooter);
        songtitle = normalheader.findViewById(R.id.sidekick_song_title);
        songalbum = normalheader.findViewById(R.id.sidekick_song_album);
        songartist = normalheader.findViewById(R.id.sidekick_album_artist);
        prev = normalheader.findViewById(R.id.sidekick_music_prev);
        next = normalheader.findViewById(R.id.sidekick_music_next);
        playpausebutton = normalheader.findViewById(R.id.sidekick_music_playpausebutton);
        playpause = normalheader.findViewById(R.id.sidekick_music_playpause);
        mprogressBar = normalheader.findViewById(R.id.sidekick_song_progress_normal);
        // Selecting the title TextView lets it scroll a marquee if the layout enables one.
        songtitle.setSelected(true);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        playpause.setOnClickListener(this);
        for (int i=0; i<left_navigationView.getMenu().size(); i++){
            left_navigationView.getMenu().getItem(i).setChecked(false);
        }
    }
    private void setupDrawerContent(NavigationView navigationView){
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        updatePosition(item);
                        return true;
                    }
                });
    }
    /**
     * Closes the left drawer and opens the chosen media screen without animation. Because the
     * listener returns true, NavigationView marks the item checked; the 15 ms delayed pass clears
     * that check afterwards.
     */
    private void updatePosition(MenuItem item) {
        drawer.closeDrawer(left_navigationView);
        switch (item.getItemId()) {
            case R.id.side_music_botton:
                Intent intent3 = new Intent(mcontext, Music_Main.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent3);
                overridePendingTransition(0, 0);
                break;
            case R.id.side_photo_botton:
                Intent intent2 = new Intent(mcontext, Photo.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                break;
            case R.id.side_video_botton:
                Intent intent = new Intent(mcontext,Video.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i<left_navigationView.getMenu().size(); i++) {
                    left_navigationView.getMenu().getItem(i).setChecked(false);
                }
            }
        }, 15);

    }

    /**
     * Called by BaseActivity when the playing track changes; it refreshes the header text, the
     * progress updater and the play/pause icon.
     */
    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
        setDetailsToHeader();
        updatePlayPauseButton();
    }

    public void updatePlayPauseButton(){

        if (MusicPlayer.isPlaying()) {
            playpausebutton.setImageResource(R.drawable.ic_action_pause);
        } else {
            playpausebutton.setImageResource(R.drawable.ic_action_play);
        }

    }

    /**
     * Track, artist and album are written only when track and artist are both non-null. The
     * progress maximum is set to the track duration, and any pending updater is removed before a
     * new one is posted, so only one polling loop runs.
     */
    public void setDetailsToHeader() {


        String trackname=MusicPlayer.getTrackName();
        String artist = MusicPlayer.getArtistName();
        String album = MusicPlayer.getAlbumName();
        if (trackname != null && artist != null) {
            songtitle.setText(trackname);
            songartist.setText(artist);
            songalbum.setText(album);

        }
        if (mprogressBar!=null) {
            mprogressBar.setMax((int)MusicPlayer.duration());
            if (mUpdateProgress!=null){
                mprogressBar.removeCallbacks(mUpdateProgress);
            }
            mprogressBar.postDelayed(mUpdateProgress,10);
        }

    }
    private boolean prepareRecord() {

        SkyprWebView webView = (SkyprWebView) currentAlbumController;

        String title = webView.getTitle();
        String url = webView.getUrl();

        if (title == null || title.isEmpty() || url == null || url.isEmpty() || url.startsWith("about:") || url.startsWith("mailto:") || url.startsWith("intent://")) {
            return true;
        }

        return false;
    }

    /**
     * Binds the top bar. Enter in the search box loads the typed text into the current tab, and
     * focusing the box swaps the title for an editable URL.
     */
    private void appBarOverView() {
        layout = findViewById(R.id.web_layout);
        bottomlayout=findViewById(R.id.bottomlayout);
        web_search=findViewById(R.id.web_search);
        appBarLayout = findViewById(R.id.appbar);
        drawerbutton = findViewById(R.id.navigation_drawer);
        refresh = findViewById(R.id.web_refresh);
        homebutton=findViewById(R.id.top_home_drawer);
        searchbar = findViewById(R.id.main_search_box);
        titletextView = findViewById(R.id.web_top_title);
        progressBar = findViewById(R.id.web_progressive_bar);
        refresh.setOnClickListener(this);
        drawerbutton.setOnClickListener(this);
        searchbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // An empty or blank entry only shows a message and consumes the action. Any other
                // text goes straight to loadUrl on the current tab, and the action is left
                // unconsumed.
                String query = searchbar.getText().toString().trim();
                if (query.isEmpty()) {
                    ToastMassage.show(context, getString(R.string.toast_input_empty));

                    return true;
                }
                updateAlbum(query);

                return false;
            }
        });

        searchbar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (searchbar.hasFocus()) {
                    // Focusing the box stops the current page load and hides the title, so the URL
                    // can be edited.
                    skyprWebView.stopLoading();
                    titletextView.setVisibility(View.GONE);
                    String url = skyprWebView.getUrl();
                    // Built-in asset pages and a tab with no URL show an empty box.
                    if (url == null || url.startsWith("file:///android_asset/")) {
                        searchbar.setText("");
                    } else {
                        searchbar.setText(skyprWebView.getUrl());
                    }
                    searchbar.setSelectAllOnFocus(true);
                    searchbar.requestFocus();
                    // The full selection is applied again 200 ms later, so all the text is
                    // selected once the box has settled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchbar.setSelection(0, searchbar.getText().toString().length());
                        }
                    }, 200);
                } else {
                    // On focus loss, the title comes back with the current page title and the
                    // keyboard is closed.
                    titletextView.setVisibility(View.VISIBLE);
                    titletextView.setText(skyprWebView.getTitle());
                    hideKeyboard(searchbar);
                }
                closeDrawer();
            }
        });

        homebutton.setOnClickListener(this);
        updateBookmarks();
        updateAutoComplete();

    }

    /**
     * While loading, the refresh button shows the close icon, and onClick then stops the load
     * instead of reloading.
     */
    private void updateRefresh(boolean isRunning) {
        if (isRunning) {
            refresh.setImageResource(R.drawable.ic_delete_close);

        } else {
            try {
                // Once loading ends, the refresh icon comes back for http, https and file pages, or
                // when reading the URL throws. Other schemes leave the icon unchanged.
                if (skyprWebView.getUrl().startsWith("http://") || skyprWebView.getUrl().startsWith("https://") || skyprWebView.getUrl().startsWith("file://")) {
                    refresh.setImageResource(R.drawable.refresh);

                }
            } catch (Exception e) {
                refresh.setImageResource(R.drawable.refresh);

            }

        }

    }

    /**
     * Sets up find-in-page. Every edit runs findAllAsync again with the full text, up and down
     * step to the previous or next match, and cancel clears the query and restores the top search
     * area.
     */
    private void initSearchPanel() {
        searchPanel = findViewById(R.id.main_search_panel);
        searchBox = findViewById(R.id.web_search_box);
        ImageView up = findViewById(R.id.main_search_up);
        ImageView down = findViewById(R.id.main_search_down);
        ImageView cancel = findViewById(R.id.main_search_cancel);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The null check avoids a search before the first tab exists.
                if (currentAlbumController != null) {
                    ((SkyprWebView) currentAlbumController).findAllAsync(editable.toString());
                }
            }
        });

        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(searchBox);
                ((SkyprWebView) currentAlbumController).findNext(false);
            }
        });

        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(searchBox);
                ((SkyprWebView) currentAlbumController).findNext(true);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(searchBox);
                searchPanel.setVisibility(View.GONE);
                web_search.setVisibility(View.VISIBLE);
                searchOnSite = false;
                searchBox.setText("");
                showOmnibox();
            }
        });

    }
    /**
     * Hands the page to the system print service under a name derived from its URL.
     * PrintManager.print returns at once, so "pdf_create" records that a print job was started,
     * not that a file was written.
     */
    private void printPDF() {
        String documentName = HelperUnit.fileName(skyprWebView.getUrl());
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = skyprWebView.createPrintDocumentAdapter(documentName);
        printManager.print(documentName, printAdapter, new PrintAttributes.Builder().build());
        sp.edit().putBoolean("pdf_create",true).commit();
    }
    /**
     * Receives 0 to 100 from the web view. Below 100 it shows the bar and the stop icon; at 100 it
     * hides the bar and restores the refresh icon. If the reporting tab differs from skyprWebView,
     * updateOmnibox switches to the current tab and calls back in once. Inside that call the tabs
     * match, so it ends there, and the re-entrant lock allows the nested call.
     */
    @Override
    public synchronized void updateProgress(int progress) {

        progressBar.setProgress(progress);
        updateOmnibox();
        scrollChange();

        // Gives focus back to the page on every progress step.
        skyprWebView.requestFocus();

        if (progress < 100) {
            updateRefresh(true);
            progressBar.setVisibility(View.VISIBLE);

        } else {
            updateBookmarks();
            updateRefresh(false);
            progressBar.setVisibility(View.GONE);

        }
    }

    private void scrollChange() {

    }

    @Override
    public void onTrimMemory(int level) {
    }
    /**
     * Builds a new suggestion adapter from the stored records each time it is called. Suggestions
     * appear after one typed character, and the list spans the full window width.
     */
    @Override
    public void updateAutoComplete() {
        RecordAction action = new RecordAction(this);
        action.open(false);
        List<Record> list = action.listEntries(activity, true);
        action.close();
        CompleteAdapter adapter = new CompleteAdapter(this, R.layout.web_complete_item, list);
        searchbar.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        searchbar.setThreshold(1);
        searchbar.setDropDownVerticalOffset(23);
        searchbar.setDropDownWidth(ViewUnit.getWindowWidth(this));
        searchbar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the URL from the row's URL text view and loads it into the current tab.
                TextView textView = view.findViewById(R.id.complete_item_url);
                String url = textView.getText().toString();
                updateAlbum(url);
                hideKeyboard(searchbar);
            }
        });
    }

    /**
     * The key is ignored; both the home page and the VR values are re-read on any change.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
       updatehomepage();
        vrcontrol();

    }
    /**
     * Copies the VR layout values from preferences; they take effect the next time a video goes
     * fullscreen.
     */
    public void vrcontrol(){
        bottom=sp.getInt("marginbottom",0);
        top=sp.getInt("margintop",0);
        left=sp.getInt("marginleft",0);
        right=sp.getInt("marginright",0);
        center=sp.getInt("centerwidth",75);
        side=sp.getInt("sidepedding",75);
    }
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while a video is already shown is refused through onCustomViewHidden.
        if (view == null) {
            return;
        }
        if (customView != null && callback != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout frameLayout = (FrameLayout) view;
        customView = frameLayout;
        // Saved before landscape is forced at the end, so onHideCustomView can restore it.
        originalOrientation = getRequestedOrientation();
        videoviewtop= (RelativeLayout) getLayoutInflater().inflate(R.layout.videoviewbutton_layout,
               null);
        divder=videoviewtop.findViewById(R.id.divider);
        leftside=videoviewtop.findViewById(R.id.leftside);
        rightside=videoviewtop.findViewById(R.id.rightside);
        Handler handler=new Handler();
        // Re-posts itself every 15 ms (about 66 times a second), so the right half keeps redrawing
        // while this video is shown; it stops once the video leaves.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rightside.invalidate();
                if (customView == frameLayout) handler.postDelayed(this, 15);
            }
        },15);
        fullscreenHolder = new FrameLayout(this);
        if (!vrmode) {
            rightside.setVisibility(View.GONE);
            leftside.addView(customView);
            setViewParent(null,null);
            rightside.removeView(leftside);
        }else{
            rightside.setVisibility(View.VISIBLE);
            leftside.addView(customView);
            leftside.setPadding(left,top,right,bottom);
            videoviewtop.setPadding(side,0,side,0);
            divder.getLayoutParams().width=center;
            setViewParent(leftside,null);
            rightside.addView(leftside);
            videoviewtop.requestFocus();
        }
        // The overlay is added to the decor view at full size, so it covers the toolbar and the
        // bottom bars, which are also hidden.
        fullscreenHolder.addView(videoviewtop);

        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.addView(fullscreenHolder, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Keeps the screen on while the video plays; onHideCustomView turns this off again.
        customView.setKeepScreenOn(true);

        layout.setVisibility(View.GONE);
        bottomlayout.setVisibility(View.GONE);


        setCustomFullscreen(true);
        fullsceenmode=true;
        // Only when the focused child is a VideoView are listeners attached. Completion ends
        // fullscreen, and because the error listener returns false, MediaPlayer also calls
        // onCompletion after an error, which ends fullscreen as well.
        if (frameLayout.getFocusedChild() instanceof VideoView)
        {
           videoView = (VideoView) frameLayout.getFocusedChild();
            videoView.setOnErrorListener(new VideoCompletionListener());
            videoView.setOnCompletionListener(new VideoCompletionListener());
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    // Overwrites the private mParent field of a view through reflection
    public  void setViewParent(View v, View newParent) {
        // Any failure to reach or set the field is only printed, and the view is left unchanged.
        try {
            Field f = View.class.getDeclaredField("mParent");
            f.setAccessible(true);
            f.set(v, newParent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes onShowCustomView: removes the overlay, shows the toolbar and bars again, leaves
     * immersive mode, returns focus to the tab and restores the saved orientation.
     */
    @Override
    public void onHideCustomView() {
        ((FrameLayout) getWindow().getDecorView()).removeView(fullscreenHolder);

        customView.setKeepScreenOn(false);
        layout.setVisibility(View.VISIBLE);
        bottomlayout.setVisibility(View.VISIBLE);
        setCustomFullscreen(false);
        fullsceenmode=false;
        searchbar.clearFocus();
        layout.requestFocus();
        ((View) currentAlbumController).requestFocus();
        hideKeyboard(skyprWebView);
        fullscreenHolder = null;
        customView = null;
        // The listeners are cleared so that the released VideoView cannot call onHideCustomView
        // again after fullscreen has ended.
        if (videoView != null) {
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }
        setRequestedOrientation(originalOrientation);
    }
    /**
     * Completion, and errors through their default fallback, close the fullscreen video.
     */
    private class VideoCompletionListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            onHideCustomView();
        }
    }


    /**
     * Builds the overflow menu sheet and sends every entry to onClick. The peek height of 500 dp
     * is converted to pixels, so a density of 2.0 gives 1000 px.
     */
    private void menuOverView(){
        bottomSheetDialog_menu = new BottomSheetDialog(this);
        View sheetView = View.inflate(this, R.layout.web_menu, null);
        menu_saved_bookmark=sheetView.findViewById(R.id.menu_open_bookmark);
        menu_history=sheetView.findViewById(R.id.menu_history);
        menu_offline_pages=sheetView.findViewById(R.id.menu_offline_pages);
        menu_downloads=sheetView.findViewById(R.id.menu_downloads);
        menu_findonpages=sheetView.findViewById(R.id.menu_find_in_page);
        menu_dextop_mode=sheetView.findViewById(R.id.menu_Dextop_Site);
        menu_Dextop_Site_view=sheetView.findViewById(R.id.menu_Dextop_Site_view);
        favhome=sheetView.findViewById(R.id.menu_favhome);
        menu_create_pdf=sheetView.findViewById(R.id.menu_Create_pdf);
        menu_save_page=sheetView.findViewById(R.id.menu_saved_bookmark);
        menu_share=sheetView.findViewById(R.id.menu_share);
        menu_setting=sheetView.findViewById(R.id.menu_web_setting);
        vrbutton=sheetView.findViewById(R.id.vrwraper);
        vricon=sheetView.findViewById(R.id.media_vr);
        menu_save_pages=sheetView.findViewById(R.id.menu_savepage);
        bottomSheetDialog_menu.setContentView(sheetView);
        mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        float density = getResources().getDisplayMetrics().density;
        int peekHeight = Math.round(500 * density);
        mBehavior.setPeekHeight(peekHeight);
        menu_saved_bookmark.setOnClickListener(this);
        menu_offline_pages.setOnClickListener(this);
        menu_history.setOnClickListener(this);
        menu_downloads.setOnClickListener(this);
        menu_findonpages.setOnClickListener(this);
        menu_dextop_mode.setOnClickListener(this);
        menu_save_pages.setOnClickListener(this);
        favhome.setOnClickListener(this);
        menu_create_pdf.setOnClickListener(this);
        menu_save_page.setOnClickListener(this);
        menu_share.setOnClickListener(this);
        menu_setting.setOnClickListener(this);
        vrbutton.setOnClickListener(this);

    }
    /**
     * Binds the bottom web bar. Tapping the switch button shows the main navigation bar, and
     * long-pressing it loads the favorite URL into the current tab.
     */
    private void bottom_web_navigation_bar(){
        web_back=findViewById(R.id.web_back);
        web_back.setOnClickListener(this);
        web_right=findViewById(R.id.web_forward);
        web_right.setOnClickListener(this);
        web_navbar=findViewById(R.id.bottom_navigation_switch_button);
        web_navbar.setOnClickListener(this);
        web_tab=findViewById(R.id.web_tab);
        web_tab.setOnClickListener(this);
        tabnumber=findViewById(R.id.tab_number);
        web_menu=findViewById(R.id.web_menu);
        web_menu.setOnClickListener(this);
        bottomnavigationlayout=findViewById(R.id.bottom_navigation_layout);
        searchLayout=findViewById(R.id.main_search_panel);
        bottomwebnavigatinlayout=findViewById(R.id.webbottom_nav_bar);
        web_navbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((SkyprWebView) currentAlbumController).loadUrl(sp.getString("favoriteURL","file:///android_asset/pages/google.html"));
                return true;
            }
        });

    }

    /**
     * Does nothing when the tab has no earlier history entry.
     */
    private void webGoBack() {
        if (skyprWebView.canGoBack()) {
            skyprWebView.goBack();
        }
    }
    private void webGoForward() {
        if (skyprWebView.canGoForward()) {
            skyprWebView.goForward();
        }
    }

    /**
     * Builds the tab sheet with the normal and private strips. Cancelling the sheet shows the
     * bottom web bar again. The peek height is 300 dp, or 600 px at a density of 2.0.
     */
    private void tabOverView(){
        bottomSheetDialog_tab = new BottomSheetDialog(this);
        View sheetView = View.inflate(this, R.layout.web_tab_overiew, null);
        normal_tab_recycler_view=sheetView.findViewById(R.id.normal_tab_container);
        private_tab_recycler_view=sheetView.findViewById(R.id.private_tab_container);
        hide_tab=sheetView.findViewById(R.id.hide_Tab);
        add_tab=sheetView.findViewById(R.id.tab_plus_bottom);
        normal_tab=sheetView.findViewById(R.id.normal_tab_button);
        incognito_tab=sheetView.findViewById(R.id.incog_tab_button);
        hide_tab.setOnClickListener(this);
        add_tab.setOnClickListener(this);
        incognito_tab.setOnClickListener(this);
        normal_tab.setOnClickListener(this);
        bottomSheetDialog_tab.setContentView(sheetView);
        bottomSheetDialog_tab.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                bottomwebnavigatinlayout.setVisibility(View.VISIBLE);
            }
        });
        mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        float density = getResources().getDisplayMetrics().density;
        int peekHeight = Math.round(300 * density);
        mBehavior.setPeekHeight(peekHeight);

    }

    /**
     * Shows the tab sheet, then posts a scroll of the normal strip to the current tab's view, so
     * the scroll runs after the sheet has been shown.
     */
    private void showOverview() {
        if (currentAlbumController!=null){
            currentAlbumController.deactivate();
            currentAlbumController.activate();
        }

            bottomSheetDialog_tab.show();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                normal_tab_recycler_view.scrollToPosition(container.indexOf(currentAlbumController.getAlbumView()));
            }
        });
    }

    @Override
    public void hideOverview() {
        if (bottomSheetDialog_tab!= null) {
            bottomSheetDialog_tab.cancel();
        }
    }

    /**
     * Loads the URL or text into the shown tab, then brings the toolbar into line with it.
     */
    public synchronized void updateAlbum(String url) {
        ((SkyprWebView) currentAlbumController).loadUrl(url);
        updateOmnibox();

    }
    /**
     * Static entry point for other screens to load a URL into the shown tab.
     */
    public static void albumUpdate(String url) {
        ((SkyprWebView) currentAlbumController).loadUrl(url);
    }
   /**
    * When skyprWebView is already the shown tab, only the title is refreshed. Otherwise
    * skyprWebView is switched to it and its progress is replayed, which also updates the title and
    * the refresh icon.
    */
   private void updateOmnibox(){
       if (skyprWebView==currentAlbumController) {
           titletextView.setText(skyprWebView.getTitle());
       } else {
           skyprWebView = (SkyprWebView) currentAlbumController;
           int progress = skyprWebView.getProgress();
           updateProgress(progress);
       }
    }

    @Override
    protected void onPause() {
        onPause = true;
        IntentUnit.setContext(context);
        super.onPause();
    }

    /**
     * Rebuilds the home list, applies fullscreen again if a video was showing, and clears the
     * drawer check marks.
     */
    @Override
    public void onResume() {
        super.onResume();
        DrawerActivity.homelayout(this);
        IntentUnit.setContext(context);
        if (fullsceenmode){
            setCustomFullscreen(true);
        }
        for (int i=0; i<left_navigationView.getMenu().size(); i++){
            left_navigationView.getMenu().getItem(i).setChecked(false); }
    }

    /**
     * Detaches the video pane's children and clears its parent field, then removes the shown tab
     * from the frame before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        IntentUnit.setContext(context);
        if (leftside != null){
            leftside.removeAllViews();
            setViewParent(leftside,null);
        }

        contentFrame.removeAllViews();

        super.onDestroy();
    }

    /**
     * Deactivates the previous tab, puts the new tab's view alone in the frame, makes it current
     * and active, and syncs the toolbar.
     */
    @Override
    public synchronized void showAlbum(AlbumController controller) {
        if (currentAlbumController != null) {
            currentAlbumController.deactivate();
            View albumView = (View) controller;
            contentFrame.removeAllViews();
            contentFrame.addView(albumView);
        } else {
            contentFrame.removeAllViews();
            contentFrame.addView((View) controller);
        }
        currentAlbumController = controller;
        currentAlbumController.activate();
        updateOmnibox();
    }

    /**
     * Closes the given tab with the same rules as a swipe. The last normal tab is replaced by a
     * new favorite tab; the last private tab returns to normal mode at tab 0; otherwise the tab at
     * the same index, clamped to the end, is shown.
     */
    @Override
    public  void removeAlbum(AlbumController albumController) {

        if (!privatemode){
            if (container.size()==1){

                container.remove(albumController.getAlbumView());
                normalAdapter.notifyDataSetChanged();
                BrowserContainer.remove(albumController, privatemode);
                addAlbum(null, sp.getString("favoriteURL","file:///android_asset/pages/google.html"), true);

            }
            else{
                container.remove(albumController.getAlbumView());
                normalAdapter.notifyDataSetChanged();
                int position = BrowserContainer.indexOf(albumController, privatemode);
                BrowserContainer.remove(albumController, privatemode);
                position = position >= BrowserContainer.size(privatemode) ? BrowserContainer.size(privatemode) - 1 : position;
                showAlbum(BrowserContainer.get(position,privatemode));
                tabnumber.setText(container.size()+"");
            }
        }
        if (privatemode){
            if (private_container.size()==1){

                private_container.remove(albumController.getAlbumView());
                privateAdapter.notifyDataSetChanged();
                BrowserContainer.remove(albumController, true);
                sp.edit().putBoolean("saveHistory",true).commit();
                privatemode = false;
                normal_tab_recycler_view.setVisibility(View.VISIBLE);
                private_tab_recycler_view.setVisibility(View.GONE);
                incognito_tab.setVisibility(View.GONE);
                normal_tab.setVisibility(View.VISIBLE);
                tabnumber.setText(container.size()+"");
                showAlbum(BrowserContainer.get(0,privatemode));

            }else{
                private_container.remove(albumController.getAlbumView());
                privateAdapter.notifyDataSetChanged();
                int position = BrowserContainer.indexOf(albumController, privatemode);
                BrowserContainer.remove(albumController, privatemode);
                position = position >= BrowserContainer.size(privatemode) ? BrowserContainer.size(privatemode) - 1 : position;
                showAlbum(BrowserContainer.get(position,privatemode));
                tabnumber.setText(private_container.size()+"");
            }
        }
    }


    /**
     * Opens the first tab based on the launching intent. ACTION_WEB_SEARCH opens its query, a
     * pending file callback is cleared instead, ACTION_SEND opens its text, and any other action
     * opens the favorite URL unless onPause is set. An empty action only logs.
     */
    private void dispatchIntent(Intent intent) {
        String action = intent.getAction();
        String arg=intent.getStringExtra(Intent.EXTRA_TEXT);
        if ("".equals(action)) {

            Log.i(TAG, "resumed ");

        } else if (intent.getAction() != null &&

                intent.getAction().equals(Intent.ACTION_WEB_SEARCH)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            addAlbum(null, query, true);
        }
        else if (filePathCallback != null) {
            filePathCallback = null;

        } else if (Intent.ACTION_SEND.equals(action)) {
            addAlbum(null,arg, true);

        } else {
            if (!onPause) {
                addAlbum(null,sp.getString("favoriteURL","file:///android_asset/pages/google.html") , true);
            }
        }

        // Clears the stored intent's action, so a later call sees the empty action and opens
        // nothing.
        getIntent().setAction("");
    }

    /**
     * The search-engine preference is stored as a string and parsed to an int, defaulting to "2".
     * Values 0 to 3 each choose a bundled start page as the favorite. Other numbers leave the
     * favorite unchanged, and text that is not a number throws NumberFormatException.
     */
    public void updatehomepage() {
        switch (Integer.parseInt(Objects.requireNonNull(sp.getString(
                context.getString(R.string.sp_search_engine), "2")))) {
            case 0:
                HelperUnit.setFavorite(context,"file:///android_asset/pages/bing.html");
                break;
            case 1:
                HelperUnit.setFavorite(context,"file:///android_asset/pages/duck-duck-go.html");
                break;
            case 2:
                HelperUnit.setFavorite(context, "file:///android_asset/pages/google.html");
                break;
            case 3:
                HelperUnit.setFavorite(context,"file:///android_asset/pages/yahoo.html");
                break;
            }
    }

    /**
     * Creates a tab and inserts it in the BrowserContainer list of the current mode, just after
     * the current tab when there is one. If the current tab is at index 1 in [A, B, C], the new
     * tab goes to index 2. Its view is appended to the matching view list, and that list's adapter
     * is rebuilt. Both strips are then re-bound on every call, in either mode.
     */
    public synchronized void addAlbum(String title, String url, boolean foreground) {
        updatehomepage();
        skyprWebView = new SkyprWebView(this);
        skyprWebView.setBrowserController(this);
        skyprWebView.setAlbumTitle(title);
        ViewUnit.bound(this, skyprWebView);
        View albumView = skyprWebView.getAlbumView();

        if (!privatemode) {
            if (currentAlbumController != null) {

                int index = BrowserContainer.indexOf(currentAlbumController, privatemode);
                BrowserContainer.add(skyprWebView, index + 1, privatemode);
                container.add(albumView);
            } else {

                BrowserContainer.add(skyprWebView, privatemode);
                container.add(albumView);
            }
            normalAdapter = new WebTabAdapter(activity, container);
            tabnumber.setText(container.size() + "");

        }
        if (privatemode) {
            if (currentAlbumController != null) {

                int index = BrowserContainer.indexOf(currentAlbumController, privatemode);
                BrowserContainer.add(skyprWebView, index + 1, privatemode);
                private_container.add(albumView);
            } else {

                BrowserContainer.add(skyprWebView, privatemode);
                private_container.add(albumView);
            }
            privateAdapter = new WebTabAdapter(activity, private_container);
            tabnumber.setText(private_container.size()+"");
        }



        normal_tab_recycler_view.hasFixedSize();
        normal_tab_recycler_view.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));
        normal_tab_recycler_view.setAdapter(normalAdapter);
        // Each swipe helper is created once and re-attached. Attaching to the same RecyclerView
        // again has no effect.
        if (helper == null) helper = new ItemTouchHelper(simpleCallback);
        helper.attachToRecyclerView(normal_tab_recycler_view);
        normalAdapter.notifyDataSetChanged();

        private_tab_recycler_view.hasFixedSize();
        private_tab_recycler_view.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));
        private_tab_recycler_view.setAdapter(privateAdapter);
        if (helper1 == null) helper1 = new ItemTouchHelper(simpleCallback);
        helper1.attachToRecyclerView(private_tab_recycler_view);


        // A background tab loads its URL and is deactivated without being shown. A foreground tab
        // is shown first and then loads its URL, unless the URL is null or empty, in which case
        // the new tab stays blank.
        if (!foreground) {
            ViewUnit.bound(this, skyprWebView);
            skyprWebView.loadUrl(url);
            skyprWebView.deactivate();
        } else {
            showOmnibox();
            showAlbum(skyprWebView);
            if (url != null && !url.isEmpty()) {
                skyprWebView.loadUrl(url);
            }
        }
    }



    /**
     * Static entry point, used to open saved pages in the shown tab.
     */
    public static void loadoffline(String url) {
        ((SkyprWebView) currentAlbumController).loadUrl(url);
    }

    /**
     * Cancelling, rather than hiding, fires the sheet's cancel listener, which shows the bottom
     * web bar again.
     */
    private void hideBottomSheetDialog()
    {
        if (bottomSheetDialog_tab != null)
        {
            bottomSheetDialog_tab.cancel();
        }
    }
    @Override
    public void updateBookmarks() {

    }

    @Override
    public void showFileChooser(ValueCallback<Uri[]> uploadMsg) {

    }

    /**
     * Long presses on built-in asset pages are ignored. A URL passed in by the web view is used
     * directly; otherwise the hit test supplies the target of an image or anchor. Registering the
     * web view for a context menu lets onCreateContextMenu build the menu for getUrl.
     */
    @Override
    public void onLongPress(String url) {
        if (url != null && url.startsWith("file:///android_asset/")) {
            return;
        }
        result = skyprWebView.getHitTestResult();
        if (url != null) {
            getUrl=url;
            registerForContextMenu(skyprWebView);
        }
        else if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            getUrl=result.getExtra();
            registerForContextMenu(skyprWebView);
        }
    }
    /**
     * The header shows the target URL. The image items are added only when the page has finished
     * loading and the hit test was a plain image, and the share-link items are added in every
     * case.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.contextmenuheader, null);
        ((TextView) layout.findViewById(R.id.text_header))
                .setText(getUrl);
        menu.setHeaderView(layout);
        inflater.inflate(R.menu.web_menu, menu);
        if (skyprWebView.isLoadFinish()) {
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                inflater.inflate(R.menu.web_image_menu, menu);
            }
        }
        inflater.inflate(R.menu.web_share_link, menu);

    }
    /**
     * Handles the context menu. The tab items open getUrl in a new normal or private tab and
     * switch the sheet to that mode; save image downloads it; share link shares it.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.newtab:
                sp.edit().putBoolean("saveHistory",true).commit();
                privatemode=false;
                addAlbum(null,getUrl , true);
                normal_tab_recycler_view.setVisibility(View.VISIBLE);
                private_tab_recycler_view.setVisibility(View.GONE);
                incognito_tab.setVisibility(View.GONE);
                normal_tab.setVisibility(View.VISIBLE);
                tabnumber.setText(container.size()+"");
                return true;
            case R.id.privatetab:
                sp.edit().putBoolean("saveHistory",false).commit();
                privatemode=true;
                addAlbum(null,getUrl , true);
                normal_tab_recycler_view.setVisibility(View.GONE);
                private_tab_recycler_view.setVisibility(View.VISIBLE);
                normal_tab.setVisibility(View.GONE);
                incognito_tab.setVisibility(View.VISIBLE);
                tabnumber.setText(private_container.size()+"");
                return true;
            case R.id.saveimage:
                List<DownloadInfo> mDownloadinfo = Pump.getAllDownloadList();
                ArrayList<String> imageNames= new ArrayList<String>();
                for (int i = 0; i < mDownloadinfo.size(); i++) {
                    imageNames.add(mDownloadinfo.get(i).getName());
                }
                // Builds a unique .jpeg name against the names Pump already lists. If "cat.png" is
                // guessed and "cat.jpeg" exists, the name becomes "cat(1).jpeg". If that also
                // exists, the brackets are stripped back to "cat" and the name becomes
                // "cat(2).jpeg".
                String filename = stripExtension(URLUtil.guessFileName(getUrl, null, null)) + ".jpeg";
                int point=filename.lastIndexOf(".")+1;
                String extension=filename.substring(point);
                int i=1;
                while(imageNames.contains(filename)){
                    filename=stripbrackets(stripExtension(filename))+"("+i+")."+extension;
                    i++;
                }
                // createdirectory only makes the subfolders when it creates the root, so the
                // Downloads folder is also made here explicitly.
                if (!downloads.exists()) {

                    createdirectory();
                    downloads = new File(Environment.getExternalStorageDirectory().
                            getAbsolutePath() + File.separator + "Skyper", "Downloads");
                    downloads.mkdirs();

                }
                    // Only http and https targets are downloaded. On success, a media scan
                    // broadcast for the saved file makes it visible to gallery apps.
                    if (URLUtil.isHttpUrl(getUrl) || URLUtil.isHttpsUrl(getUrl)) {
                        String finalFilename = filename;
                        Pump.newRequest(getUrl, Environment.getExternalStorageDirectory() + File.separator + "Skyper" + File.separator +
                                "Downloads" + File.separator +
                                filename)
                                .listener(new DownloadListener() {
                                    @Override
                                    public void onSuccess() {
                                        super.onSuccess();
                                        context.sendBroadcast(new Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://"
                                                        + Environment.getExternalStorageDirectory() + File.separator + "Skyper" + File.separator +
                                                        "Downloads" + File.separator +
                                                        finalFilename)));
                                    }
                                })
                                .submit();
                    }
            return true;
            case R.id.sharelink:
                IntentUnit.share(context,null,getUrl);
                return true;
        }
        // Items not handled above go to the default handling, and the method returns false.
        super.onContextItemSelected(item);
        return false;
    }

   /**
    * Cuts at the last dot only when the dot is not the first character. "a.b.jpeg" becomes "a.b",
    * while ".jpeg" is returned unchanged.
    */
   public static String stripExtension(String str) {
        if (str == null) return null;
        int pos = str.lastIndexOf(".");
        if (pos > 0) {
            return str.substring(0, pos);
        }
        return str;
    }
    /**
     * Cuts at the last "(" when it is not the first character, so "cat(1)" becomes "cat" and "(1)"
     * stays as it is.
     */
    public static String stripbrackets(String str) {
        if (str == null) return null;
        int pos = str.lastIndexOf("(");
        if (pos > 0) {
            return str.substring(0, pos);
        }
        return str;
    }
    /**
     * Returns the MIME type registered for the URL's extension, or null when the extension is
     * unknown.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }
    /**
     * Clearing focus first makes the search box's focus listener restore the title before the
     * keyboard is closed.
     */
    private void hideKeyboard(View view) {

        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showOmnibox() {
        if (!searchOnSite) {
            titletextView.setVisibility(View.VISIBLE);

        }
    }

    private void closeDrawer() {
        drawer.closeDrawer(left_navigationView);
        drawer.closeDrawer(rlistView);
    }
    /**
     * Swaps the main navigation bar for the web bar. It does nothing until
     * bottom_web_navigation_bar has bound all three views.
     */
    public static void showWebNav() {
       if (bottomnavigationlayout!=null&&searchLayout!=null&&bottomwebnavigatinlayout!=null){
            bottomnavigationlayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            bottomwebnavigatinlayout.setVisibility(View.VISIBLE);
        }

    }
    /**
     * While a fullscreen video is shown, back is consumed and does nothing. Otherwise it first
     * closes find-in-page, then goes back in the tab's history, and at the first page it moves the
     * task to the background instead of finishing. Other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullscreenHolder == null && customView == null && videoView == null) {
                if (searchPanel.getVisibility() == View.VISIBLE) {
                    searchOnSite = false;
                    searchBox.setText("");
                    searchPanel.setVisibility(View.GONE);
                    web_search.setVisibility(View.VISIBLE);
                    showOmnibox();
                } else {

                    if (skyprWebView.canGoBack()) {

                        skyprWebView.goBack();
                    } else{
                        moveTaskToBack(true);
                    }
                }

            }
            return true;
        }
        return false;
    }
    /**
     * Shows the main navigation bar and hides the web bar and the find panel.
     */
    private void showNav(){
        bottomnavigationlayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        bottomwebnavigatinlayout.setVisibility(View.GONE);
        }
    /**
     * Shows only the find-in-page panel.
     */
    private void showSearch(){
        bottomnavigationlayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        bottomwebnavigatinlayout.setVisibility(View.GONE);
    }
    /**
     * Sticky immersive mode hides the status and navigation bars; a swipe reveals them for a
     * moment and they hide again. Passing false clears every system UI flag.
     */
    private void setCustomFullscreen(boolean fullscreen) {
        final View decorView = getWindow().getDecorView();
        if (fullscreen) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {

            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
    public void refreshhome() {
        drawer.closeDrawer(rlistView);
    }


    @Override
    public void onClick(View v) {
        // If the tab has no title or URL, the trim throws, and the exception is caught; title and
        // url then keep the values from an earlier click.
        try {
            title = skyprWebView.getTitle().trim();
            url = skyprWebView.getUrl().trim();
        }catch (Exception e){
            e.printStackTrace();
        }

        Bitmap bitmap=null;
        switch (v.getId()) {
            case R.id.bottom_navigation_switch_button:
                closeDrawer();
                showNav();
                break;
            // The incognito button is the one shown in private mode. Pressing it returns to normal
            // tabs, turns history saving back on and shows normal tab 0.
            case R.id.incog_tab_button:
                sp.edit().putBoolean("saveHistory",true).commit();
                privatemode=false;
                normal_tab_recycler_view.setVisibility(View.VISIBLE);
                private_tab_recycler_view.setVisibility(View.GONE);
                incognito_tab.setVisibility(View.GONE);
                normal_tab.setVisibility(View.VISIBLE);
                tabnumber.setText(container.size()+"");
                showAlbum(BrowserContainer.get(0,privatemode));
                break;
            // The normal-tab button is the one shown in normal mode. Pressing it enters private
            // mode with history saving off, creates a first private tab at the favorite URL if
            // there is none, and shows private tab 0.
            case R.id.normal_tab_button:
                sp.edit().putBoolean("saveHistory",false).commit();
                privatemode=true;

                if (private_container.size()<1){
                    addAlbum(getString(R.string.app_name), sp.getString("favoriteURL","file:///android_asset/pages/google.html"), true);
                }
                normal_tab_recycler_view.setVisibility(View.GONE);
                private_tab_recycler_view.setVisibility(View.VISIBLE);
                normal_tab.setVisibility(View.GONE);
                incognito_tab.setVisibility(View.VISIBLE);
                tabnumber.setText(private_container.size()+"");
                showAlbum(BrowserContainer.get(0,privatemode));
                break;
            case R.id.hide_Tab:
                bottomSheetDialog_tab.hide();
                break;
            case R.id.top_home_drawer:

                if (!drawer.isDrawerOpen(rlistView))
                {
                    drawer.openDrawer(rlistView);
                    drawer.closeDrawer(left_navigationView);
                }
                else
                {
                    drawer.closeDrawer(rlistView);
                }
                break;
            case R.id.navigation_drawer:
                if (!drawer.isDrawerOpen(left_navigationView))
                {
                    drawer.openDrawer(left_navigationView);
                    drawer.closeDrawer(rlistView);
                }
                else
                {
                    drawer.closeDrawer(left_navigationView);
                }
                break;
            case R.id.web_tab:
                closeDrawer();
                showOverview();
                break;
            case R.id.web_refresh:
                // The button reloads only when the page has a URL and has finished loading; in
                // every other case it stops the load.
                if (url != null) {
                    if (skyprWebView.isLoadFinish()) {
                        skyprWebView.reload();

                    } else {
                        skyprWebView.stopLoading();

                    }

                } else {
                    skyprWebView.stopLoading();

                }
                closeDrawer();
                break;
            case R.id.web_back:
                closeDrawer();
                webGoBack();
                break;
            case R.id.web_forward:
                closeDrawer();
                webGoForward();
                break;
            case R.id.tab_plus_bottom:
                hideBottomSheetDialog();
                addAlbum(null, sp.getString("favoriteURL","file:///android_asset/pages/google.html"), true);
                skyprWebView.invalidate();
                break;
            case R.id.web_menu:
                closeDrawer();
                bottomSheetDialog_menu.show();
                break;
            case R.id.menu_open_bookmark:
                Intent b = new Intent(this,Bookmarks.class);
                startActivity(b);
                bottomSheetDialog_menu.hide();
                break;
            case R.id.menu_offline_pages:
                Intent o = new Intent(this,OfflinePages.class);
                startActivity(o);
                bottomSheetDialog_menu.hide();
                break;
            case R.id.menu_history:
                Intent h = new Intent(this,History.class);
                startActivity(h);
                bottomSheetDialog_menu.hide();
                break;
            case R.id.menu_downloads:
                Intent d= new Intent(this, Downloads.class);
                startActivity(d);
                bottomSheetDialog_menu.hide();
                break;
            case R.id.menu_find_in_page:
                web_search.setVisibility(View.GONE);
                searchPanel.setVisibility(View.VISIBLE);
                bottomSheetDialog_menu.hide();
                break;
            // Switches the user agent on the current tab and reloads it, so the page is fetched
            // again as desktop or mobile. The icon tint shows the new state.
            case R.id.menu_Dextop_Site:
                if(!dexmode){
                    skyprWebView.getSettings().setUserAgentString(desktop_mode);
                    menu_Dextop_Site_view.setColorFilter(activity.getResources().getColor(R.color.colorPrimary));
                    if (url!=null) {
                        skyprWebView.reload();
                    }
                    dexmode=true;
                }else{
                    skyprWebView.getSettings().setUserAgentString(mobile_mode);
                    menu_Dextop_Site_view.setColorFilter(activity.getResources().getColor(R.color.iconcolor));
                    if (url!=null) {
                        skyprWebView.reload();
                    }
                    dexmode=false;
                }
                bottomSheetDialog_menu.hide();
                break;
            case R.id.menu_favhome:
              RecordAction action = new RecordAction(context);
                action.open(true);

                        // Duplicates are detected by URL. The home counter only advances for
                        // new items, and it names the icon file.
                        if (url == null) {
                            ToastMassage.show(context, getString(R.string.toast_add_to_home_failed));
                        } else if ( action.checkGridItem(url)) {
                            ToastMassage.show(context, getString(R.string.toast_already_exist_in_home));

                        } else {
                        homeCounter++;
                            sp.edit().putInt("homecoming",homeCounter).commit();
                            String favicon = "home" + homeCounter + ".png";

                            // Mobile YouTube pages get the bundled home1.png icon instead of the
                            // page favicon.
                            if (url.startsWith("https://m.youtube.com/") || url.startsWith("m.youtube.com/")){
                                AssetManager assetManager = context.getAssets();
                                InputStream inputStream = null;
                                try {
                                    inputStream = assetManager.open("home/home1.png");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            bitmap =  BitmapFactory.decodeStream(inputStream);
                        }
                        else{
                                bitmap = skyprWebView.getFavicon();

                         }
                        GridItem item = new GridItem(title,url, favicon, homeCounter);

                            // Success needs both the icon to be saved and the row to be added. If
                            // the icon is written but the insert fails, only a failure message is
                            // shown.
                            if (BrowserUnit.bitmap2File(context, bitmap, favicon) && action.addGridItem(item)) {
                                ToastMassage.show(context, getString(R.string.toast_add_to_home_successful));
                            } else {
                                ToastMassage.show(context, getString(R.string.toast_add_to_home_failed));
                            }
                    }
                    action.close();
                    // Rebuilds the home list and scrolls it to the last entry, where a new item
                    // appears.
                    DrawerActivity.homelayout(this);
                rlistView.setSelection(fabadapter.getCount() -1);
                bottomSheetDialog_menu.hide();
                break;
            case R.id.menu_saved_bookmark:
                RecordAction action2 = new RecordAction(context);
                action2.open(true);

                     // Bookmarks are de-duplicated by URL. A new bookmark increments the
                     // "bookwarm" counter, which names its icon file Book<n>.png.
                     if (action2.checkBookItem(url)) {
                     ToastMassage.show(context, getString(R.string.toast_newTitle));
                            } else {
                             int bookCounter=sp.getInt("bookwarm",0);
                                bookCounter++;
                             sp.edit().putInt("bookwarm",bookCounter).commit();
                                Bitmap bitmapbook = skyprWebView.getFavicon();
                                     String bookfavicon = "Book" + bookCounter + ".png";
                                     GridItem item2 = new GridItem(title,url,bookfavicon,bookCounter);
                                if (BrowserUnit.bitmap2File(context, bitmapbook, bookfavicon) && action2.addBookItem(item2)) {
                                ToastMassage.show(context, getString(R.string.toast_edit_successful));
                                } else {
                                ToastMassage.show(context, getString(R.string.toast_error));
                                }
                    }
                        action2.close();
                        bottomSheetDialog_menu.hide();
                break;
            case R.id.menu_Create_pdf:
             printPDF();
                bottomSheetDialog_menu.hide();
                break;
            case R.id.menu_savepage:
                if (!offline.exists()) {

                    createdirectory();
                    offline = new File(Environment.getExternalStorageDirectory().
                            getAbsolutePath() + File.separator + "Skyper", "Offline");
                    offline.mkdirs();

                }

                File offlineDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Skyper" + File.separator +
                        "Offline");
                // The archive is named after the page title. Its canonical path must stay inside
                // the Offline folder, so a title such as "a/../../x" resolves outside it and gets
                // the error message instead of a file.
                File archive = new File(offlineDir, skyprWebView.getTitle() + ".mhtml");
                if (isInsideDirectory(archive, offlineDir)) {
                    skyprWebView.saveWebArchive(archive.getPath());
                } else {
                    ToastMassage.show(context, getString(R.string.toast_error));
                }
                bottomSheetDialog_menu.hide();
                break;
            case R.id.menu_share:
                if (prepareRecord()) {
                    ToastMassage.show(context,getString(R.string.toast_share_failed));

                } else {
                    IntentUnit.share(context,title,url);
                }
                bottomSheetDialog_menu.hide();
                break;
            case R.id.menu_web_setting:
                Intent setting = new Intent(this,Settings_Activity.class);
                startActivity(setting);
                bottomSheetDialog_menu.hide();
                break;
            // These buttons are in the drawer header and drive the shared music player directly.
            case R.id.sidekick_music_playpause:
              MusicPlayer.playOrPause();
                break;
            case R.id.sidekick_music_next:
                MusicPlayer.next();
                break;
            case R.id.sidekick_music_prev:
                MusicPlayer.previous(this,false);
                break;
            // Only toggles the flag and the icon tint. The layout changes the next time a video
            // goes fullscreen.
            case R.id.vrwraper:
                if (!vrmode){
                    vrmode=true;
                    vricon.setColorFilter(activity.getResources().getColor(R.color.colorPrimary));
                    bottomSheetDialog_menu.hide();
                }else{
                    vrmode=false;
                    vricon.setColorFilter(activity.getResources().getColor(R.color.iconcolor));
                    bottomSheetDialog_menu.hide();
                }


                break;


        }
    }
    /**
     * Compares canonical paths, with a trailing separator added to the folder.
     * "/x/Offline/a.mhtml" passes, while "/x/Offline2/a.mhtml" fails because it does not start
     * with "/x/Offline/". Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File file, File directory) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Creates the Skyper root, trying mkdirs a second time if the first attempt fails. Offline and
     * Downloads are made only when the root was created during this call; mkdirs returns false for
     * a root that already exists, so callers make their subfolder themselves.
     */
    public void createdirectory() {
        skyper=new File(Environment.getExternalStorageDirectory(), "Skyper" );
        boolean ifcreated=skyper.mkdirs();
        if (!ifcreated){
            ifcreated=skyper.mkdirs();
        }
           if (ifcreated){
               offline = new File(Environment.getExternalStorageDirectory().
                       getAbsolutePath() + File.separator + "Skyper", "Offline");
               offline.mkdirs();
               downloads = new File(Environment.getExternalStorageDirectory().
                       getAbsolutePath() + File.separator + "Skyper", "Downloads");
               downloads.mkdirs();
           }


    }

}
