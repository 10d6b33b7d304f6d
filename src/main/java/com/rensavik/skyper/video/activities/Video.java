/*
 * The video screen: an activity that hosts the video folder list, a bottom navigation bar and a
 * side drawer whose header shows and controls the current music track. onCreate binds the views,
 * marks the video tab, puts a VideoDirectoryFragment in the container and calls navigationview to
 * fill the drawer header; those fields must be set before onMetaChanged, onResume or onClick use
 * them. Track changes arrive through onMetaChanged, which refreshes the header text and play/pause
 * icon and restarts the progress loop. Both menus open the music, photo and web screens, bringing
 * an existing instance to the front when there is one.
 */
package com.rensavik.skyper.video.activities;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.rensavik.skyper.MainActivity;
import com.rensavik.skyper.R;
import com.rensavik.skyper.music.activities.Music_Main;
import com.rensavik.skyper.music.player.BaseActivity;
import com.rensavik.skyper.music.player.MusicPlayer;
import com.rensavik.skyper.photo.activity.Photo;

public class Video extends BaseActivity implements View.OnClickListener, ComponentCallbacks2 {

    BottomNavigationView bottomNavigationView;
    private static final String TAG ="Home_Activiry";
    /**
     * Index of this screen's item in the bottom navigation menu; onCreate checks it so the video
     * tab shows as the current one.
     */
    private static final int ACTIVITY_NUM=1;
    private Context mcontext=Video.this;
    public  DrawerLayout drawer;
    NavigationView left_navigationView;
    ImageButton navigatinbutton;
    CardView playpause;
    ImageView playpausebutton,prev,next;
    TextView songtitle,songalbum,songartist;
    ProgressBar mprogressBar;
    Handler navDrawerRunnable = new Handler();
    TextView quotes,title,titletextView;
    AutoCompleteTextView searchbar;
    Runnable runnable;
    /**
     * Copies the player position into the drawer's progress bar; while music plays it re-posts
     * itself every 50 ms, and once playback stops the loop ends until setDetailsToHeader starts it
     * again.
     */
    public Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            if (mprogressBar!=null) {
                long pos = MusicPlayer.position();
                mprogressBar.setProgress((int)(pos));
            }
            if (MusicPlayer.isPlaying()){
                mprogressBar.postDelayed(mUpdateProgress, 50);
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        // The toolbar becomes the action bar, which is where the fragment's sort, layout and
        // refresh options menu appears.
        setSupportActionBar((Toolbar)findViewById(R.id.video_toptab));
        navigatinbutton=findViewById(R.id.navigation_drawer_button);
        bottomNavigationView=findViewById(R.id.bottom_nav_bar);
        title=findViewById(R.id.video_library);
        Menu menu = bottomNavigationView.getMenu();
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        menuItem.setChecked(true);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.music_botton:
                        Intent intent2=new Intent(mcontext, Music_Main.class);
                        // REORDER_TO_FRONT reuses a running instance of the target screen, and
                        // overridePendingTransition(0,0) makes the switch without animation.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent2);
                        overridePendingTransition(0,0);
                        break;
                    case R.id.photo_botton:
                        Intent intent1=new Intent(mcontext, Photo.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent1);
                        overridePendingTransition(0,0);
                        break;
                    case R.id.web_botton:
                        Intent intent=new Intent(mcontext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        MainActivity.showWebNav();
                        overridePendingTransition(0,0);
                        break;
                }
                // Returning false leaves the tab selection as it was, so the video tab stays
                // checked while another screen opens.
                return false;
            }
        });
        // replace puts a fresh VideoDirectoryFragment into the container on every onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_fragment_container,new VideoDirectoryFragment()).commit();
        // drawer must be set before the click listeners below, since onClick and updatePosition
        // both open or close it.
        drawer=findViewById(R.id.drawer);
        navigatinbutton.setOnClickListener(this);
        navigationview();
        title.setOnClickListener(this);

    }

    /**
     * Inflates the drawer header, binds the mini-player views and routes their clicks to onClick,
     * then unchecks every drawer item so none shows as the current screen.
     */
    public void navigationview(){
            left_navigationView =  findViewById(R.id.leftnavigation);
            View headerview= left_navigationView.inflateHeaderView(R.layout.sidekickfooter);
            songtitle=headerview.findViewById(R.id.sidekick_song_title);
            songalbum=headerview.findViewById(R.id.sidekick_song_album);
            songartist=headerview.findViewById(R.id.sidekick_album_artist);
            prev=headerview.findViewById(R.id.sidekick_music_prev);
            next=headerview.findViewById(R.id.sidekick_music_next);
            playpausebutton =headerview.findViewById(R.id.sidekick_music_playpausebutton);
            playpause=headerview.findViewById(R.id.sidekick_music_playpause);
            mprogressBar=headerview.findViewById(R.id.sidekick_song_progress_normal);
            setupDrawerContent(left_navigationView);
            for (int i = 0; i < left_navigationView.getMenu().size(); i++) {
                left_navigationView.getMenu().getItem(i).setChecked(false);
            }
            // A TextView has to be selected for marquee ellipsizing to scroll a long title.
            songtitle.setSelected(true);
            prev.setOnClickListener(this);
            next.setOnClickListener(this);
            playpause.setOnClickListener(this);
        }
        private void setupDrawerContent(NavigationView navigationView) {
            navigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener(){
                        @Override
                        public boolean onNavigationItemSelected(MenuItem menuItem) {
                            // Returning true marks the tapped item as checked; updatePosition
                            // clears that check shortly afterwards.
                            updatePosition(menuItem);
                            return true;

                        }
                    });
        }
        /**
         * Closes the drawer and opens the chosen screen, then after 15 ms unchecks every drawer
         * item. The delay lets the listener's true result apply first, so the clearing is not
         * undone and no item stays highlighted.
         */
        private void updatePosition(MenuItem menuItem) {
            drawer.closeDrawer(left_navigationView);
            switch (menuItem.getItemId()) {
                case R.id.side_music_botton:  //music
                    Intent intent2 = new Intent(mcontext, Music_Main.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent2);
                    break;

                case R.id.side_photo_botton:  //photo
                    Intent intent1 = new Intent(mcontext, Photo.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent1);
                    break;
                case R.id.side_web_botton:  //web
                    Intent intent = new Intent(mcontext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    MainActivity.showWebNav();
                    break;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < left_navigationView.getMenu().size(); i++) {
                        left_navigationView.getMenu().getItem(i).setChecked(false);
                    }
                }
            }, 15);
        }
        @Override
        public void onMetaChanged() {
            super.onMetaChanged();
            setDetailsToHeader();
            updatePlayPauseButton();
        }
        public void updatePlayPauseButton(){
            // The icon shows the action a tap will take: pause while playing, play otherwise.
            if(MusicPlayer.isPlaying()){
                playpausebutton.setImageResource(R.drawable.ic_action_pause);
            }
            else{
                playpausebutton.setImageResource(R.drawable.ic_action_play);
            }
        }
        public void setDetailsToHeader(){
            String album = MusicPlayer.getAlbumName();
            String artist = MusicPlayer.getArtistName();
            String trackname = MusicPlayer.getTrackName();
            // The header text changes only when both track name and artist are non-null; otherwise
            // the previous text stays. The album is set even if it is null.
            if(trackname!=null && artist!=null ) {
                songtitle.setText(trackname);
                songartist.setText(artist);
                songalbum.setText(album);
            }

            if (mprogressBar!=null) {
                // The bar's maximum is the track duration so that positions posted by
                // mUpdateProgress fill it proportionally; both long values are cast to int.
                mprogressBar.setMax((int) MusicPlayer.duration());
                if (mUpdateProgress != null)
                    mprogressBar.removeCallbacks(mUpdateProgress);
                mprogressBar.postDelayed(mUpdateProgress, 10);
            }
        }
        @Override
        public void onResume() {
            super.onResume();
            // Clears drawer checks whenever this screen comes back to the front.
            for (int i = 0; i < left_navigationView.getMenu().size(); i++) {
                left_navigationView.getMenu().getItem(i).setChecked(false);
            }
       }
       /**
        * Handles the mini-player controls, the drawer toggle button and the library title, which
        * opens the video search screen.
        */
       public void onClick(View view){
        switch (view.getId()){
            case R.id.sidekick_music_prev:
                MusicPlayer.previous(this, false);
                break;
            case R.id.sidekick_music_playpause:
                MusicPlayer.playOrPause();
                break;
            case R.id.sidekick_music_next:
                MusicPlayer.next();
                break;
            case R.id.navigation_drawer_button:
                if (drawer.isDrawerOpen(left_navigationView)) {
                    drawer.closeDrawer(left_navigationView);
                } else {
                    drawer.openDrawer(left_navigationView);
                }
                break;
            case R.id.video_library:
                startActivity(new Intent(mcontext, VideoSearchActivity.class));
                break;

        }

       }

}
