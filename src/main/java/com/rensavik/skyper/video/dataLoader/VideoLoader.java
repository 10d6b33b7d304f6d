package com.rensavik.skyper.video.dataLoader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rensavik.skyper.music.utils.PreferencesUtility;
import com.rensavik.skyper.music.utils.Skyperutils;

import java.util.ArrayList;

public class VideoLoader {

    /**
     * The videos of one folder in the stored video sort order, each with its title, path, folder
     * id and duration text.
     */
    public static ArrayList<MediaBucket> loadvideo(Context context, String bucketId) {
        return query(context, MediaStore.Video.Media.BUCKET_ID + " = ?", bucketId,
                PreferencesUtility.getInstance(context).getVideoSortOrder());
    }

    /** The videos that match selection with its one argument, in the given order. */
    static ArrayList<MediaBucket> query(Context context, String selection, String arg, String order) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.BUCKET_ID},
                selection, new String[]{arg}, order);
        ArrayList<MediaBucket> videos = new ArrayList<MediaBucket>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MediaBucket video = new MediaBucket();
                video.setTitle(cursor.getString(0));
                video.setPath(cursor.getString(1));
                // The media store gives milliseconds.
                video.duration = Skyperutils.makeShortTimeString(context, cursor.getLong(2) / 1000);
                video.setBucket_id(cursor.getString(3));
                videos.add(video);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return videos;
    }
}
