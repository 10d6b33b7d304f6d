/*
 * Maps media URIs onto one of five SQLite tables or onto a view that joins playlist members to
 * their audio rows, putting the row or playlist id from the path first among the selection
 * arguments.
 */
package com.rensavik.skyper.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's media store (the "media" authority), which Robolectric lacks. A small
 * SQLite store that answers the images, video, audio and playlist queries the app makes: the
 * columns asked for, selection with arguments, sort order; insert fills what the device's media
 * scanner would (display name, title, bucket id and name from the file path). It holds no rows of
 * its own: a run or test inserts them. Register it with
 * {@code Robolectric.setupContentProvider(MediaStoreProvider.class, "media")}.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String MEDIA_COLUMNS = "(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
            + " bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER,"
            + " _size INTEGER, duration INTEGER, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER,"
            + " track INTEGER, year INTEGER, mime_type TEXT, width INTEGER, height INTEGER, resolution TEXT)";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null name gives an in-memory database, so rows last only as long as this provider
        // instance, unlike the device's store, which keeps them on disk.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                for (String table : new String[]{"images", "video", "audio"}) {
                    d.execSQL("CREATE TABLE " + table + " " + MEDIA_COLUMNS);
                }
                d.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT,"
                        + " date_added INTEGER, date_modified INTEGER)");
                d.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER,"
                        + " play_order INTEGER)");
                d.execSQL("CREATE VIEW members_view AS SELECT m._id AS _id, m.playlist_id, m.audio_id, m.play_order,"
                        + " a._data, a._display_name, a.title, a.artist, a.artist_id, a.album, a.album_id, a.duration,"
                        + " a.track, a.year, a.mime_type, a._size, a.date_added, a.date_modified"
                        + " FROM members m JOIN audio a ON a._id = m.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** content://media/VOLUME/{images,video,audio}/media[/ID], .../audio/playlists[/ID[/members]] */
    private static String table(Uri uri) {
        List<String> p = uri.getPathSegments();
        if (p.size() >= 3 && p.get(2).equals("media")) {
            return p.get(1);
        }
        if (p.size() >= 3 && p.get(1).equals("audio") && p.get(2).equals("playlists")) {
            return p.size() >= 5 && p.get(4).equals("members") ? "members" : "playlists";
        }
        throw new IllegalArgumentException("Unknown media URI " + uri);
    }

    /** The row or playlist the URI names, as a selection with its argument first. */
    private static String where(Uri uri, String selection, String[] args, List<String> outArgs) {
        List<String> p = uri.getPathSegments();
        String key = null;
        if (table(uri).equals("members")) {
            key = "playlist_id";
        } else if (p.size() >= 4) {
            key = "_id";
        }
        if (key != null) {
            outArgs.add(p.get(3));
            selection = key + " = ?" + (selection != null ? " AND (" + selection + ")" : "");
        }
        if (args != null) {
            outArgs.addAll(Arrays.asList(args));
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String sel = where(uri, selection, selectionArgs, args);
        String table = table(uri).equals("members") ? "members_view" : table(uri);
        Cursor c = db.query(table, projection, sel, args.toArray(new String[0]), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        String table = table(uri);
        if (table.equals("members")) {
            v.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        } else if (!table.equals("playlists") && v.getAsString("_data") != null) {
            File file = new File(v.getAsString("_data"));
            String name = file.getName();
            String parent = file.getParent() != null ? file.getParent() : "";
            putIfMissing(v, "_display_name", name);
            putIfMissing(v, "title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            putIfMissing(v, "bucket_id", String.valueOf(parent.toLowerCase(Locale.ROOT).hashCode()));
            putIfMissing(v, "bucket_display_name", new File(parent).getName());
        }
        if (!table.equals("members") && !v.containsKey("date_added")) {
            v.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db.insert(table, null, v);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    private static void putIfMissing(ContentValues v, String key, String value) {
        if (!v.containsKey(key)) {
            v.put(key, value);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String sel = where(uri, selection, selectionArgs, args);
        // Unlike insert, update and delete here notify no change, so observers on the URI hear
        // nothing; the device's store notifies them.
        return db.update(table(uri), values, sel, args.toArray(new String[0]));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String sel = where(uri, selection, selectionArgs, args);
        return db.delete(table(uri), sel, args.toArray(new String[0]));
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the device's store reports a MIME type.
        return null;
    }
}
