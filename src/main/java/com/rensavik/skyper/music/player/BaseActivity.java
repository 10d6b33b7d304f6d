package com.rensavik.skyper.music.player;

import androidx.appcompat.app.AppCompatActivity;

import com.rensavik.skyper.music.listeners.MusicStateListener;

/**
 * An activity that hears MusicPlayer while it is started. On resume it shows the player's state
 * once, since changes made while it was stopped were not heard.
 */
public class BaseActivity extends AppCompatActivity implements MusicStateListener {

    @Override
    protected void onStart() {
        super.onStart();
        MusicPlayer.addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onMetaChanged();
    }

    @Override
    protected void onStop() {
        MusicPlayer.removeListener(this);
        super.onStop();
    }

    @Override
    public void onMetaChanged() {
    }

    @Override
    public void onPlaylistChanged() {
    }

    @Override
    public void restartLoader() {
    }
}
