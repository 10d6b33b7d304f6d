/*
 * Reads playlists and songs through the ContentResolver. getPlaylists queries the playlists table
 * sorted by name and calls getSongsForPlaylist for each row to get its count. That makes one extra
 * query per playlist, plus one for the all-songs entry. getSongsForPlaylist picks the table by id:
 * the media table for ALL_SONGS, otherwise the playlist's members table. It maps each row to a
 * Song by column index.
 */
package com.rensavik.skyper.music.dataloader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.rensavik.skyper.R;
import com.rensavik.skyper.music.models.Playlist;
import com.rensavik.skyper.music.models.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlists and their songs from the media store.
 */
public class PlaylistLoader {
    /** Id of the automatic playlist of all songs on the device. */
    public static final long ALL_SONGS = -1;

    /**
     * The device's playlists with their song counts; first, when defaultIncluded, all songs.
     */
    public static List<Playlist> getPlaylists(Context context, boolean defaultIncluded) {
        List<Playlist> playlists = new ArrayList<>();
        if (defaultIncluded) {
            // The all-songs count is the size of the full song list loaded for it.
            playlists.add(new Playlist(ALL_SONGS, context.getString(R.string.all_songs),
                    getSongsForPlaylist(context, ALL_SONGS).size()));
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME},
                null, null, MediaStore.Audio.Playlists.NAME);
        // Columns are read by index in projection order: 0 is the id, 1 is the name.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            playlists.add(new Playlist(id, cursor.getString(1), getSongsForPlaylist(context, id).size()));
        }
        cursor.close();
        return playlists;
    }

    /**
     * The songs of a playlist in play order; of ALL_SONGS, every song by title.
     */
    public static List<Song> getSongsForPlaylist(Context context, long playlistId) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String idColumn = MediaStore.Audio.Media._ID;
        String sortOrder = MediaStore.Audio.Media.TITLE;
        // For a real playlist the members table is used; AUDIO_ID gives each Song the audio file's
        // id rather than the member row's id, and PLAY_ORDER keeps the playlist order.
        if (playlistId != ALL_SONGS) {
            uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
            idColumn = MediaStore.Audio.Playlists.Members.AUDIO_ID;
            sortOrder = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{idColumn,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA}, null, null, sortOrder);
        List<Song> songs = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Indexes follow the projection: id, title, artist, album, album id, file path.
            songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getLong(4), cursor.getString(5)));
        }
        cursor.close();
        return songs;
    }
}
