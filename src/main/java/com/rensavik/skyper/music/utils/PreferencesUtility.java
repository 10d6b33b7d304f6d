/*
 * Wraps the default SharedPreferences with getters and setters for five keys. Three are
 * grid-or-list flags that default to grid, and two are sort-order strings for the video screens.
 * Each getInstance call builds a new wrapper over the same preferences, so no state is cached
 * here. Setters write with apply(), and a get right after sees the new value in memory.
 */
package com.rensavik.skyper.music.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The stored view choices of the music and video screens.
 */
public class PreferencesUtility {
    private static final String PLAYLIST_IN_GRID = "playlist_in_grid";
    private static final String VIDEO_DIRECTORY_IN_GRID = "video_directory_in_grid";
    private static final String VIDEO_IN_GRID = "video_in_grid";
    private static final String VIDEO_DIRECTORY_SORT_ORDER = "video_directory_sort_order";
    private static final String VIDEO_SORT_ORDER = "video_sort_order";
    private final SharedPreferences mPreferences;

    private PreferencesUtility(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesUtility getInstance(Context context) {
        // A new wrapper on every call; all wrappers read the same default preferences.
        return new PreferencesUtility(context);
    }

    public boolean isPlaylistInGrid() {
        return mPreferences.getBoolean(PLAYLIST_IN_GRID, true);
    }

    public void setPlaylistInGrid(boolean b) {
        mPreferences.edit().putBoolean(PLAYLIST_IN_GRID, b).apply();
    }

    public boolean isVideoDirectoryInGrid() {
        return mPreferences.getBoolean(VIDEO_DIRECTORY_IN_GRID, true);
    }

    public void setVideoDirectoryInGrid(boolean b) {
        mPreferences.edit().putBoolean(VIDEO_DIRECTORY_IN_GRID, b).apply();
    }

    public boolean isVideoInGrid() {
        return mPreferences.getBoolean(VIDEO_IN_GRID, true);
    }

    public void setVideoInGrid(boolean b) {
        mPreferences.edit().putBoolean(VIDEO_IN_GRID, b).apply();
    }

    public void setVideoDirectorySortOrder(String value) {
        mPreferences.edit().putString(VIDEO_DIRECTORY_SORT_ORDER, value).apply();
    }

    public String getVideoDirectorySortOrder() {
        // Returns the string as stored; without a stored value this gives "bucket_display_name",
        // and getVideoSortOrder gives "title".
        return mPreferences.getString(VIDEO_DIRECTORY_SORT_ORDER, "bucket_display_name");
    }

    public void setVideoSortOrder(String value) {
        mPreferences.edit().putString(VIDEO_SORT_ORDER, value).apply();
    }

    public String getVideoSortOrder() {
        return mPreferences.getString(VIDEO_SORT_ORDER, "title");
    }
}
