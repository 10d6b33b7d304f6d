package com.rensavik.skyper.video.dataLoader;

import android.content.Context;
import android.provider.MediaStore;

import java.util.ArrayList;

public class Videosearch {

    /** The videos whose title contains the text, by title. */
    public static ArrayList<MediaBucket> searchvideos(Context context, String text) {
        return VideoLoader.query(context, MediaStore.Video.Media.TITLE + " LIKE ?", "%" + text + "%",
                MediaStore.Video.Media.TITLE);
    }
}
