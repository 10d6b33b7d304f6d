package com.rensavik.skyper.music.listeners;

/**
 * Told by MusicPlayer when the track or the play state changes.
 */
public interface MusicStateListener {

    void onMetaChanged();

    void onPlaylistChanged();

    void restartLoader();
}
