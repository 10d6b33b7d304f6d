/*
 * Shows picture albums and their pictures in one AutoFitRecyclerView by swapping its adapter.
 * showAlbums loads buckets through PicBucketLoader, and showPictures loads one bucket's pictures
 * through PicLoader. The inAlbum flag tells onBackPressed which level is on screen. The bottom
 * navigation bar marks this screen's item and opens the music, video or web screens with
 * REORDER_TO_FRONT, without finishing this one.
 */
package com.rensavik.skyper.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensavik.skyper.MainActivity;
import com.rensavik.skyper.R;
import com.rensavik.skyper.music.activities.Music_Main;
import com.rensavik.skyper.music.player.BaseActivity;
import com.rensavik.skyper.photo.adapter.PhotoAdapter;
import com.rensavik.skyper.photo.dataLoader.AutoFitRecyclerView;
import com.rensavik.skyper.photo.dataLoader.PicBucketLoader;
import com.rensavik.skyper.photo.dataLoader.PicLoader;
import com.rensavik.skyper.video.activities.Video;

/**
 * Photo tab screen: the picture albums in a grid that fits the width; tapping an album shows its
 * pictures in the same grid, and back shows the albums again.
 */
public class Photo extends BaseActivity {
    /**
     * Index of the photo item in the bottom navigation menu.
     */
    private static final int ACTIVITY_NUM = 3;
    private Context mcontext = Photo.this;
    BottomNavigationView bottomNavigationView;
    AutoFitRecyclerView recyclerView;
    private boolean inAlbum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo);
        recyclerView = findViewById(R.id.photo_grid);
        bottomNavigationView = findViewById(R.id.bottom_nav_bar);
        Menu menu = bottomNavigationView.getMenu();
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        // Checked once at creation; because the listener returns false, picking another item never
        // moves the check.
        menuItem.setChecked(true);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.music_botton:
                        Intent intent2 = new Intent(mcontext, Music_Main.class);
                        // REORDER_TO_FRONT brings an existing activity of that class forward
                        // instead of stacking a new one.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent2);
                        // Zero animations make the tab switch instant.
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.video_botton:
                        Intent intent1 = new Intent(mcontext, Video.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.web_botton:
                        Intent intent = new Intent(mcontext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        MainActivity.showWebNav();
                        overridePendingTransition(0, 0);
                        break;
                }
                // The photo item stays the checked one.
                return false;
            }
        });
        showAlbums();
    }

    public void showAlbums() {
        inAlbum = false;
        // Each switch builds a new adapter from freshly loaded data, so returning to the albums
        // reloads them.
        recyclerView.setAdapter(new PhotoAdapter(this, PicBucketLoader.getAllBucket(this), true));
    }

    public void showPictures(String bucketId) {
        inAlbum = true;
        recyclerView.setAdapter(new PhotoAdapter(this, PicLoader.loadPics(this, bucketId), false));
    }

    @Override
    public void onBackPressed() {
        // Back from a picture grid returns to the albums; only back from the albums leaves the
        // screen.
        if (inAlbum) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }
}
