/*
 * Hosts the music screen: it marks its own entry in the bottom navigation bar, switches to the
 * photo, video or web activity when another entry is tapped, and puts a fresh MainFragment in the
 * container on every start. When a track change reaches onMetaChanged, it is passed on to
 * MainFragment through a static call.
 */
package com.rensavik.skyper.music.activities;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensavik.skyper.MainActivity;
import com.rensavik.skyper.R;
import com.rensavik.skyper.music.player.BaseActivity;
import com.rensavik.skyper.photo.activity.Photo;
import com.rensavik.skyper.video.activities.Video;

public class Music_Main  extends BaseActivity implements ComponentCallbacks2 {
    private static final int ACTIVITY_NUM = 2;
    private static final String TAG = "Home_Activiry";
    private Context mcontext = this;
    BottomNavigationView bottomNavigationView;
    FrameLayout layout;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music);

        layout = findViewById(R.id.fragment_container);
        bottomNavigationView = findViewById(R.id.bottom_nav_bar);

        Menu menu = bottomNavigationView.getMenu();
        // ACTIVITY_NUM marks this screen's item in the bottom bar as checked.
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        menuItem.setChecked(true);

        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.photo_botton:
                                Intent newIntent1 = new Intent(mcontext, Photo.class);
                                // REORDER_TO_FRONT brings an existing Photo instance forward
                                // instead of stacking a new one, and overridePendingTransition(0,
                                // 0) makes the switch without animation; the video and web entries
                                // follow the same pattern.
                                newIntent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(newIntent1);
                                overridePendingTransition(0, 0);
                                break;
                            case R.id.video_botton:
                                Intent newIntent2 = new Intent(mcontext, Video.class);
                                newIntent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(newIntent2);
                                overridePendingTransition(0, 0);
                                break;
                            case R.id.web_botton:

                                Intent newIntent7 = new Intent(mcontext, MainActivity.class);
                                newIntent7.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(newIntent7);
                                // Besides bringing MainActivity forward, the web entry also calls
                                // its static showWebNav.
                                MainActivity.showWebNav();
                                overridePendingTransition(0, 0);
                                break;
                        }
                        // Returning false tells the bar not to show the tapped item as selected,
                        // so this screen's item keeps the check set above.
                        return false;
                    }
                });
    }





    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
        MainFragment.updatedata();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true lets the options menu be displayed.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new MainFragment replaces the container's content on every start;
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of that change being lost if state is later restored.
        getSupportFragmentManager().beginTransaction().replace(layout.getId(), new MainFragment()).commitAllowingStateLoss();
    }
}
