/*
 * Helpers for album-art URIs and track time strings.
 */
package com.rensavik.skyper.music.utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.rensavik.skyper.R;

public class Skyperutils {

    /** The media store's album-art URI of an album. */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /** Seconds as "3:35", or "1:02:03" from an hour on. */
    public static String makeShortTimeString(Context context, long secs) {
        // For 3723 s: hours 1, mins 3723 % 3600 / 60 = 2, secs 3 gives the long form; for 215 s,
        // hours is 0, so mins 3 and secs 35 use the short form.
        long hours = secs / 3600;
        long mins = secs % 3600 / 60;
        if (hours == 0) {
            return context.getString(R.string.durationformatshort, mins, secs % 60);
        }
        return context.getString(R.string.durationformatlong, hours, mins, secs % 60);
    }
}
