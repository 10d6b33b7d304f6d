/*
 * Lists the images of one folder (bucket) as MediaBucket entries, newest first. loadPics asks
 * makePicCursor for every image on external storage and keeps only the rows whose bucket id equals
 * the requested one, then closes the cursor. The result carries title, path, folder name and
 * bucket id for each picture.
 */
package com.rensavik.skyper.photo.dataLoader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rensavik.skyper.video.dataLoader.MediaBucket;

import java.util.ArrayList;

public class PicLoader {
    // Load the pictures of the given bucket
    public static ArrayList<MediaBucket> loadPics(Context context, String bucket){
        // The query has no selection, so the whole image table is read and the bucket filter
        // happens in Java below.
        Cursor mCursor = makePicCursor(context, bucket);
        ArrayList<MediaBucket> albumlist = new ArrayList<MediaBucket>();
        // A null cursor or an empty result skips the loop, and an empty list is returned.
        if (mCursor != null && mCursor.moveToFirst()) {
            do {

                // An entry is built for every row but only added to the list when the row belongs
                // to the requested bucket.
                MediaBucket album = new MediaBucket();
                String title = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                String bucketname = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String bucketid = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                // Only rows of the given bucket are kept, and they keep the query's
                // newest-first order.
                if(bucketid.equals(bucket)) {
                    album.setTitle(title);
                    album.setPath(path);
                    album.setFolderName(bucketname);
                    album.setBucket_id(bucketid);
                    albumlist.add(album);
                }
            } while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return albumlist;
    }
    /**
     * Queries all images on external storage sorted by DATE_TAKEN descending; the projection holds
     * the bucket id, title, bucket name and file path that loadPics reads by column name.
     */
    public static Cursor makePicCursor(Context context, String name) {
        return context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.TITLE,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Thumbnails._ID,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.SIZE
                },
                null,
                null,MediaStore.Images.Media.DATE_TAKEN+" DESC");

    }
}
