/*
 * Wraps one SQLite file, records.db. HISTORY rows hold a title, URL and time. GRID and BOOKMARKS
 * rows hold a title, URL, icon file name and ordinal. Callers must call open before any other
 * method and close afterwards, because every query uses the database field set by open. GRID and
 * BOOKMARKS go through the same addItem, checkItem and listItems methods, which take the table
 * name, so the two tables behave alike.
 */
package com.rensavik.skyper.web.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rensavik.skyper.web.views.GridItem;

import java.util.ArrayList;
import java.util.List;

// The browser's store: visited pages (HISTORY), home shortcuts (GRID) and bookmarks (BOOKMARKS).
public class RecordAction {
    private static final String HISTORY = "HISTORY";
    private static final String GRID = "GRID";
    private static final String BOOKMARKS = "BOOKMARKS";

    private final Helper helper;
    /**
     * Null until open is called, and reassigned on each open.
     */
    private SQLiteDatabase database;

    public RecordAction(Context context) {
        helper = new Helper(context);
    }

    public void open(boolean writable) {
        // Writers pass true; readers such as the list screens pass false.
        database = writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }

    public void close() {
        // Closing the helper closes the database it handed out, so no method may be called again
        // until the next open.
        helper.close();
    }

    // A page is kept once, with its latest visit.
    public void addHistory(Record record) {
        // A revisit replaces the old row, and listHistory's TIME DESC order then moves the page to
        // the top.
        database.delete(HISTORY, "URL = ?", new String[]{record.getURL()});
        ContentValues values = new ContentValues();
        values.put("TITLE", record.getTitle());
        values.put("URL", record.getURL());
        values.put("TIME", record.getTime());
        database.insert(HISTORY, null, values);
    }

    public List<Record> listHistory() {
        List<Record> list = new ArrayList<>();
        Cursor cursor = database.query(HISTORY, new String[]{"TITLE", "URL", "TIME"},
                null, null, null, null, "TIME DESC");
        // A new cursor starts before the first row, so moveToNext begins with the first row. An
        // empty table gives an empty list.
        while (cursor.moveToNext()) {
            list.add(new Record(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
        }
        cursor.close();
        return list;
    }

    // What the omnibox suggests: the history, then the bookmarks not already in it.
    public List<Record> listEntries(Activity activity, boolean withBookmarks) {
        // listHistory builds a new list, so appending bookmarks to it changes nothing stored.
        List<Record> list = listHistory();
        if (withBookmarks) {
            List<String> urls = new ArrayList<>();
            for (Record record : list) {
                urls.add(record.getURL());
            }
            for (GridItem item : listBookmarks()) {
                // Example: history holds a.com and b.com, and the bookmarks are a.com and c.com.
                // The result is a.com, b.com, then c.com with time 0.
                if (!urls.contains(item.getURL())) {
                    list.add(new Record(item.getTitle(), item.getURL(), 0));
                }
            }
        }
        return list;
    }

    public boolean addGridItem(GridItem item) {
        return addItem(GRID, item);
    }

    public boolean checkGridItem(String url) {
        return checkItem(GRID, url);
    }

    public List<GridItem> listGrid() {
        return listItems(GRID);
    }

    public boolean addBookItem(GridItem item) {
        return addItem(BOOKMARKS, item);
    }

    public boolean checkBookItem(String url) {
        return checkItem(BOOKMARKS, url);
    }

    public List<GridItem> listBookmarks() {
        return listItems(BOOKMARKS);
    }

    private boolean addItem(String table, GridItem item) {
        ContentValues values = new ContentValues();
        values.put("TITLE", item.getTitle());
        values.put("URL", item.getURL());
        values.put("FILENAME", item.getFilename());
        values.put("ORDINAL", item.getOrdinal());
        // insert returns -1 on failure, so true means the row was written. The schema has no key
        // on URL, so adding the same URL twice stores two rows.
        return database.insert(table, null, values) != -1;
    }

    private boolean checkItem(String table, String url) {
        Cursor cursor = database.query(table, new String[]{"URL"}, "URL = ?", new String[]{url},
                null, null, null);
        // moveToFirst succeeds exactly when at least one row has that URL.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    private List<GridItem> listItems(String table) {
        List<GridItem> list = new ArrayList<>();
        Cursor cursor = database.query(table, new String[]{"TITLE", "URL", "FILENAME", "ORDINAL"},
                null, null, null, null, "ORDINAL");
        while (cursor.moveToNext()) {
            list.add(new GridItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Schema version 1; SQLiteOpenHelper runs onCreate only when records.db does not exist
            // yet.
            super(context, "records.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The tables declare no keys or constraints, so duplicate URLs and nulls are accepted.
            db.execSQL("CREATE TABLE " + HISTORY + " (TITLE TEXT, URL TEXT, TIME INTEGER)");
            db.execSQL("CREATE TABLE " + GRID + " (TITLE TEXT, URL TEXT, FILENAME TEXT, ORDINAL INTEGER)");
            db.execSQL("CREATE TABLE " + BOOKMARKS + " (TITLE TEXT, URL TEXT, FILENAME TEXT, ORDINAL INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
