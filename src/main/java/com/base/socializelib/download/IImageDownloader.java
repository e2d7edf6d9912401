package com.base.socializelib.download;

import android.content.Context;

/** Fetches an image into a cache folder (or the app's cache when none is given). */
public interface IImageDownloader {
    void download(Context context, String url, String cachePath, OnImageDownloadListener listener);

    /**
     * In HttpImageDownloader, onStart comes first, then exactly one of onSuccess or onFailed.
     */
    interface OnImageDownloadListener {
        void onStart();

        void onSuccess(String filePath);

        void onFailed(String url);
    }
}
