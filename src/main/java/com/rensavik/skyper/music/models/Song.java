package com.rensavik.skyper.music.models;

/**
 * A song of the media store: its id, the details the player shows and its file path.
 */
public class Song {
    public final long id;
    public final String title;
    public final String artistName;
    public final String albumName;
    public final long albumId;
    public final String path;

    public Song(long id, String title, String artistName, String albumName, long albumId, String path) {
        this.id = id;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.albumId = albumId;
        this.path = path;
    }
}
