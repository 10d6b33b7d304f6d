/*
 * Shows the track MusicPlayer is currently on and lets the user control it. onCreate only inflates
 * the layout, and onStart binds the views, attaches the click and seek listeners, then fills the
 * screen from MusicPlayer's static state. After that, onMetaChanged repeats the same refresh
 * whenever new track info arrives, and the mUpdateProgress runnable moves the seek bar and elapsed
 * time while playback runs. The seek bar works in milliseconds, while the time labels receive
 * whole seconds.
 */
package com.rensavik.skyper.music.activities;

import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rensavik.skyper.R;
import com.rensavik.skyper.music.listeners.MusicStateListener;
import com.rensavik.skyper.music.player.BaseActivity;
import com.rensavik.skyper.music.player.MusicPlayer;
import com.rensavik.skyper.music.utils.Skyperutils;

public class MusicNowPlaying extends BaseActivity implements ComponentCallbacks2, MusicStateListener,View.OnClickListener {
    ImageView albumart;
    TextView songtitle,songalbum,songartist,songduration,repeattext;
    TextView elapsedtime,songnumber;
    ImageView shuffle,repeat,next,previous,playpousebutton;
    SeekBar mProgress;
    CardView mPlayPause;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player_layout);

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Views are looked up on every start, so each return to the screen rebinds them and the
        // calls below repopulate them from the player's current state.
        albumart = findViewById(R.id.album_art);
        shuffle = findViewById(R.id.shuffle);
        repeat = findViewById(R.id.repeat);
        next = findViewById(R.id.music_next);
        previous = findViewById(R.id.music_prev);
        mPlayPause = findViewById(R.id.music_playpause);
        playpousebutton = findViewById(R.id.playpausebutton);
        repeattext = findViewById(R.id.repeattext);

        songtitle = findViewById(R.id.song_title);
        songalbum = findViewById(R.id.song_album);
        songartist = findViewById(R.id.song_artist);
        songduration =findViewById(R.id.song_totalDuration);
        elapsedtime = findViewById(R.id.song_elapsed_time);

        mProgress = findViewById(R.id.song_seekbar);
        // A TextView must be selected for a marquee ellipsize to scroll, so this lets a long title
        // move if the layout uses one.
        songtitle.setSelected(true);

        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        mPlayPause.setOnClickListener(this);

        // These run only after every view above is bound, since each writes to those fields;
        // updateSongDetails also starts the progress runnable.
        updateSongDetails();
        setSeekBarListener();
        updatePlayPauseButton();
        updateShuffleState();
        updateRepeatState();
        updateshuffle();
        updaterepeat();
        setAlbumart();
    }




    /**
     * To color the shuffle and repeat buttons by their current mode
     */


    public void updateshuffle() {
        // Modes 1 and 2 both get the primary color and mode 0 gets the plain icon color; any other
        // value leaves the previous filter in place.
        if (MusicPlayer.getShuffleMode() == 1) {
            shuffle.setColorFilter(getResources().getColor(R.color.colorPrimary));
        }
        else if (MusicPlayer.getShuffleMode() == 0){
            shuffle.setColorFilter(getResources().getColor(R.color.iconcolor));

        }else if (MusicPlayer.getShuffleMode() == 2){
            shuffle.setColorFilter(getResources().getColor(R.color.colorPrimary));

        }
    }

    public void updaterepeat() {
        // Modes 1 and 2 both tint the button, so showing repeattext only for mode 1 is what tells
        // them apart on screen.
        if (MusicPlayer.getRepeatMode() == 1) {
            repeat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            repeattext.setVisibility(View.VISIBLE);
        }
        else if (MusicPlayer.getRepeatMode() == 0) {
            repeat.setColorFilter(getResources().getColor(R.color.iconcolor));
            repeattext.setVisibility(View.INVISIBLE);
        }
        else if (MusicPlayer.getRepeatMode() == 2) {
            repeat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            repeattext.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * To set play pause button on UI
     */
    public void updatePlayPauseButton() {
        if (MusicPlayer.isPlaying()) {
            playpousebutton.setImageResource(R.drawable.ic_action_pause);
        } else {
            playpousebutton.setImageResource(R.drawable.ic_action_play);
        }
    }




    /**
     * To set album art on UI
     */


    private void setAlbumart() {

        // The placeholder shows while the art for the current album id loads, and the same
        // drawable replaces it on failure; ALL keeps both the fetched and the decoded image in the
        // disk cache.
        Glide.with(this)
                .load(Skyperutils.getAlbumArtUri(MusicPlayer.getCurrentAlbumId()).toString())
                .error(R.drawable.skypermusic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.skypermusic)
                .into(albumart);

    }


    /**
     * To Update the UI on the basis of changes
     */


    public void updateSongDetails() {
        if (songtitle != null) {
            songtitle.setText(MusicPlayer.getTrackName());
        }
        if (songalbum != null) {
            songalbum.setText(MusicPlayer.getAlbumName());
        }
        if (songalbum != null) {
            songartist.setText(MusicPlayer.getArtistName());
        }
        // duration() is divided by 1000 before formatting, so a 245000 ms track is passed as 245
        // seconds.
        if (songduration != null) {
            songduration.setText(Skyperutils.makeShortTimeString(
                    this, MusicPlayer.duration() / 1000));
        }
        if (mProgress != null) {
            // The bar's max is the duration in milliseconds, matching the raw position the
            // runnable writes and the value seek receives; a 245000 ms track gives max 245000.
            mProgress.setMax((int) MusicPlayer.duration());
            if (mUpdateProgress != null) {
                // Removing any pending run first keeps a track change from starting a second
                // polling loop beside the one already scheduled.
                mProgress.removeCallbacks(mUpdateProgress);
            }

            mProgress.postDelayed(mUpdateProgress, 10);
        }
    }

    /**
     * To Set Click listener on shuffle
     */


    public void updateShuffleState() {
        if (shuffle != null) {
            // Each tap cycles the shuffle mode, reattaches listeners on both buttons and recolors
            // both, so both buttons show the player's modes after every tap.
            shuffle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicPlayer.cycleShuffle();
                    updateShuffleState();
                    updateRepeatState();
                    updateshuffle();
                    updaterepeat();
                }
            });
        }

    }


    /**
     * To Update repeat state on UI on the basis of its click
     */

    public void updateRepeatState() {
        if (repeat != null) {
            // Works like the shuffle listener, but cycles the repeat mode first.
            repeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicPlayer.cycleRepeat();
                    updateRepeatState();
                    updateShuffleState();
                    updateshuffle();
                    updaterepeat();
                }
            });
        }

    }

    /**
     * To Get the seekBar progress and update seeker on the basis of MusicPlayer position change

     */

    public Runnable mUpdateProgress = new Runnable() {
        // Position 61000 ms gives progress 61000 and an elapsed label of 61 seconds; the runnable
        // reposts itself every 50 ms only while playing, so a pause ends the loop until
        // updateSongDetails posts it again.
        @Override
        public void run() {
            if (mProgress != null) {
                long position = MusicPlayer.position();
                mProgress.setProgress((int) position);

                if (elapsedtime != null) {
                    elapsedtime.setText(Skyperutils.makeShortTimeString(MusicNowPlaying.this, position / 1000));
                }

            }

            if (MusicPlayer.isPlaying()) {
                mProgress.postDelayed(mUpdateProgress, 50);
            }
        }
    };


    /**
     * Only user drags call seek; the progress set by mUpdateProgress arrives with fromUser false,
     * so it never seeks the player.
     */
    private void setSeekBarListener() {
        if (mProgress != null) {
            mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        MusicPlayer.seek(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPlaylistChanged() {
        //Not Implemented
    }


    /**
     * Refreshes everything onStart shows except the listeners, which stay attached across track
     * changes.
     */
    @Override
    public void onMetaChanged() {
        // Current info
        updatePlayPauseButton();
        updateSongDetails();
        updateshuffle();
        updaterepeat();
        setAlbumart();

    }

    @Override
    public void restartLoader() {

        //Not Implemented
    }

    /**
     * To Set Click listeners on music play controls buttons
     */

    @Override
    public void onClick(View view) {
        // Each control only forwards to MusicPlayer; the icon and details here change only when
        // onMetaChanged or onStart runs.
        switch (view.getId()) {
            case R.id.music_playpause:
                MusicPlayer.playOrPause();
                break;
            case R.id.music_prev:
                MusicPlayer.previous(MusicNowPlaying.this, false);
                break;
            case R.id.music_next:
                MusicPlayer.next();
                break;

            default:
                break;
        }
    }



}
