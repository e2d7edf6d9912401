package com.base.socializelib.share.shareparam;

import android.graphics.Bitmap;

import java.io.File;

/**
 * An image to share: a local file, a network URL, an in-memory bitmap or a drawable/raw resource.
 * Network, bitmap and resource images become local files before a platform gets them.
 */
public class ShareImage {
    private File localFile;
    private String netImageUrl;
    private Bitmap bitmap;
    private int resId;

    public ShareImage(File localFile) {
        this.localFile = localFile;
    }

    public ShareImage(String netImageUrl) {
        this.netImageUrl = netImageUrl;
    }

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Resource id 0 means no resource, as isUnknowImage and the image helper treat it.
     */
    public ShareImage(int resId) {
        this.resId = resId;
    }

    public String getLocalPath() {
        return localFile == null ? null : localFile.getAbsolutePath();
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    public boolean isLocalImage() {
        return localFile != null;
    }

    public boolean isNetImage() {
        // A local file wins: once setLocalFile is called, the image is not downloaded again.
        return localFile == null && netImageUrl != null && netImageUrl.startsWith("http");
    }

    public String getNetImageUrl() {
        return netImageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }

    public boolean isUnknowImage() {
        // Also true for a URL that does not start with "http", since that is not a network image.
        return !isLocalImage() && !isNetImage() && bitmap == null && resId == 0;
    }
}
