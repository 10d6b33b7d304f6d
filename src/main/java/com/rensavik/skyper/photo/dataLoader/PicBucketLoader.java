/*
 * Lists the image folders (buckets) on external storage as MediaBucket entries, one per bucket.
 * getAllBucket queries every image newest first through makeBucketCursor, and getBucketForCursor
 * folds those rows into buckets. Because of that order, each bucket takes its path and first
 * picture from its newest image.
 */
package com.rensavik.skyper.photo.dataLoader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rensavik.skyper.video.dataLoader.MediaBucket;

import java.util.ArrayList;

public class PicBucketLoader {

    /**
     * Selection and its arguments go straight into the MediaStore query; null for both returns
     * every image, sorted by DATE_TAKEN descending.
     */
    public static Cursor makeBucketCursor(Context context, String selection, String[] selectionArgs) {
        return context.getContentResolver().query
                (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE}, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    public static ArrayList<MediaBucket> getBucketForCursor(Cursor mCursor){
        // Bucket ids already turned into entries; contains is a linear search, so the fold grows
        // with rows times buckets.
        ArrayList<String> list = new ArrayList<String>();
        ArrayList<MediaBucket> albumlist = new ArrayList<MediaBucket>();
        try {
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    MediaBucket album = new MediaBucket();
                    String bucketId = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    String bucketname = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Only the first row seen for a bucket adds an entry; later rows of the same
                    // bucket are skipped, so duplicates never appear in the result.
                    if(!list.contains(bucketId)){
                        list.add(bucketId);
                        album.setFolderName(bucketname);
                        album.setPath(path);
                        album.setBucket_id(bucketId);
                        album.setFirstPic(path);
                        albumlist.add(album);
                    }
                } while (mCursor.moveToNext());
            }
            // The cursor is consumed and closed here, so callers must not read it again after
            // passing it in.
            if (mCursor != null) {
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return albumlist;
    }

    public static ArrayList<MediaBucket> getAllBucket(Context context) {
        Cursor cursor = makeBucketCursor(context, null, null);
        return getBucketForCursor(cursor);
    }



}
