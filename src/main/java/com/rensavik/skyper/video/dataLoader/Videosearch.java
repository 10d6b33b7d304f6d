package com.rensavik.skyper.video.dataLoader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class Videosearch {

    /** The videos whose title contains the text, by title. */
    public static ArrayList<MediaBucket> searchvideos(Context context, String text) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_ID},
                MediaStore.Video.Media.TITLE + " LIKE ?", new String[]{"%" + text + "%"},
                MediaStore.Video.Media.TITLE);
        ArrayList<MediaBucket> videos = new ArrayList<MediaBucket>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MediaBucket video = new MediaBucket();
                video.setTitle(cursor.getString(0));
                video.setPath(cursor.getString(1));
                video.setBucket_id(cursor.getString(2));
                videos.add(video);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return videos;
    }
}
