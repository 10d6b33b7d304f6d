/*
 * Binds Playlist items to rows whose layout is chosen once in the constructor from
 * PreferencesUtility, so a changed choice applies only to a new adapter. Each holder is its own
 * click listener. A tap loads that playlist's songs through PlaylistLoader by id, then either
 * shows a toast when there are none or hands the list to MusicPlayer.playAll and starts
 * MusicNowPlaying.
 */
package com.rensavik.skyper.music.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavik.skyper.R;
import com.rensavik.skyper.music.activities.MusicNowPlaying;
import com.rensavik.skyper.music.dataloader.PlaylistLoader;
import com.rensavik.skyper.music.models.Playlist;
import com.rensavik.skyper.music.models.Song;
import com.rensavik.skyper.music.player.MusicPlayer;
import com.rensavik.skyper.music.utils.PreferencesUtility;

import java.util.List;

/**
 * Playlists as grid cells or list rows (by the stored choice at creation) with name and song
 * count. Tapping one plays its songs from the first and opens the now-playing screen.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ItemHolder> {
    private List<Playlist> arraylist;
    private final Activity mContext;
    private final boolean isGrid;

    public PlaylistAdapter(Activity context, List<Playlist> arraylist) {
        this.arraylist = arraylist;
        this.mContext = context;
        isGrid = PreferencesUtility.getInstance(context).isPlaylistInGrid();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                isGrid ? R.layout.music_item_playlist_grid : R.layout.music_item_playlist_list, viewGroup, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int i) {
        Playlist playlist = arraylist.get(i);
        itemHolder.title.setText(playlist.name);
        // getQuantityString picks the plural form by the count and also formats it into the text,
        // e.g. 1 gives the singular form with "1".
        itemHolder.count.setText(mContext.getResources().getQuantityString(
                R.plurals.playlist_songs, playlist.songCount, playlist.songCount));
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter so rows are rebound.
     */
    public void updateDataSet(List<Playlist> arraylist) {
        this.arraylist = arraylist;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, count;

        public ItemHolder(View view) {
            super(view);
            title = view.findViewById(R.id.playlist_name);
            count = view.findViewById(R.id.playlist_song_count);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Songs are read again from the media store on each tap, using the playlist found at
            // the holder's current adapter position.
            List<Song> songs = PlaylistLoader.getSongsForPlaylist(mContext, arraylist.get(getAdapterPosition()).id);
            if (songs.isEmpty()) {
                Toast.makeText(mContext, R.string.playlist_no_songs, Toast.LENGTH_SHORT).show();
                return;
            }
            // Index 0 starts the queue at the playlist's first song.
            MusicPlayer.playAll(songs, 0);
            mContext.startActivity(new Intent(mContext, MusicNowPlaying.class));
        }
    }
}
