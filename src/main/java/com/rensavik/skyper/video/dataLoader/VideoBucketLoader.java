package com.rensavik.skyper.video.dataLoader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rensavik.skyper.music.utils.PreferencesUtility;

import java.util.ArrayList;

public class VideoBucketLoader {

    /**
     * One bucket per video folder. The videos come in the stored folder sort order (name, name
     * descending, newest first, smallest first), so each folder takes the place of its first video.
     */
    public static ArrayList<MediaBucket> getAllBucket(Context context) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                null, null, PreferencesUtility.getInstance(context).getVideoDirectorySortOrder());
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<MediaBucket> buckets = new ArrayList<MediaBucket>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String bucketId = cursor.getString(0);
                if (!ids.contains(bucketId)) {
                    ids.add(bucketId);
                    MediaBucket bucket = new MediaBucket();
                    bucket.setBucket_id(bucketId);
                    bucket.setFolderName(cursor.getString(1));
                    buckets.add(bucket);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return buckets;
    }
}
