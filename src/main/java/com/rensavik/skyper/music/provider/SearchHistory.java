/*
 * A single SQLite helper over searchhistory.db, with one table of search strings and the time each
 * was last searched, in ms since the epoch. Saving a string deletes its earlier rows before
 * inserting a fresh one. Each string therefore has one row, and its timestamp gives the order.
 */
package com.rensavik.skyper.music.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search strings the user has searched for, newest last, each kept once.
 */
public class SearchHistory extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "searchhistory.db";
    private static final String TABLE = "searchhistory";
    private static SearchHistory sInstance = null;

    private SearchHistory(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public static synchronized SearchHistory getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the process-wide helper holds no activity.
            sInstance = new SearchHistory(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no unique constraint; uniqueness comes only from the delete-then-insert in
        // addSearchString.
        db.execSQL("CREATE TABLE " + TABLE + " (searchstring TEXT NOT NULL, timesearched INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** A null or empty string is not kept; a string searched again moves to the end. */
    public void addSearchString(String searchString) {
        if (searchString == null || searchString.trim().isEmpty()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // Matches exactly: "rock" and "Rock " are separate entries, because only the blank check
        // trims.
        db.delete(TABLE, "searchstring = ?", new String[]{searchString});
        ContentValues values = new ContentValues();
        values.put("searchstring", searchString);
        values.put("timesearched", System.currentTimeMillis());
        db.insert(TABLE, null, values);
    }
}
