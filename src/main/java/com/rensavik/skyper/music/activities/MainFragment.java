/*
 * Inflates music_main_fragment and makes the now-playing bar open MusicNowPlaying. It puts a
 * PLAYLISTS child into playlist_container only on first creation. A static reference to the
 * started instance is set in onStart and cleared in onStop, so updatedata() can refresh the bar
 * from any caller. While no instance is started, updatedata() does nothing, and the next onStart
 * shows the current track instead.
 */
package com.rensavik.skyper.music.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensavik.skyper.R;
import com.rensavik.skyper.music.player.MusicPlayer;

/**
 * The Music screen's content: the playlists and a now-playing bar (hidden while nothing is
 * queued) that opens the now-playing screen.
 */
public class MainFragment extends Fragment {
    /** The started MainFragment, which updatedata() refreshes. */
    private static MainFragment sShown;
    private View nowPlaying;
    private TextView title, artist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nowPlaying = view.findViewById(R.id.nowplaying_bar);
        title = view.findViewById(R.id.nowplaying_title);
        artist = view.findViewById(R.id.nowplaying_artist);
        nowPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MusicNowPlaying.class));
            }
        });
        // After recreation the child fragment manager restores the earlier PLAYLISTS, so it is not
        // replaced again.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.playlist_container, new PLAYLISTS()).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        sShown = this;
        showNowPlaying();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears only when this is still the shown instance, so a newer one started before this
        // one stopped stays registered.
        if (sShown == this) {
            sShown = null;
        }
    }

    private void showNowPlaying() {
        String track = MusicPlayer.getTrackName();
        // A null track name means MusicPlayer has no current track; the bar is hidden, and the
        // texts are set anyway.
        nowPlaying.setVisibility(track == null ? View.GONE : View.VISIBLE);
        title.setText(track);
        artist.setText(MusicPlayer.getArtistName());
    }

    /** Refreshes the bar of the shown MainFragment, if any. */
    public static void updatedata() {
        if (sShown != null) {
            sShown.showNowPlaying();
        }
    }
}
