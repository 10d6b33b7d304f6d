package com.rensavik.skyper.video.dataLoader;

/**
 * One video folder, one video or one picture (album or picture of the photo screen).
 * duration is the display text, for example "3:05".
 */
public class MediaBucket {
    public String bucketName;
    public String bucket_id;
    public String title;
    public String duration;
    public String filePath;
    /** The newest picture of a photo album. */
    public String firstPic;

    public void setFolderName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setPath(String filePath) {
        this.filePath = filePath;
    }

    public void setBucket_id(String bucket_id) {
        this.bucket_id = bucket_id;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
