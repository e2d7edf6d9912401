/*
 * Downloads an image URL into a cache folder on the given executor and reports the outcome through
 * the listener. onStart and an early rejection run on the caller's thread. The result of a network
 * attempt is posted to the main looper, so that path's onSuccess and onFailed arrive on the main
 * thread.
 */
package com.base.socializelib.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.socializelib.utils.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/** Downloads over HTTP(S) on the given executor and answers on the main thread. */
public class HttpImageDownloader implements IImageDownloader {
    private final Executor executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpImageDownloader(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void download(final Context context, final String url, final String cachePath, final OnImageDownloadListener listener) {
        // onStart fires before the check, so a rejected URL gets onStart and then onFailed, both
        // synchronously.
        listener.onStart();
        // Only strings starting with "http" are fetched; null or empty fails at once and never
        // reaches the executor.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            listener.onFailed(url);
            return;
        }
        final File dir = cachePath == null ? context.getCacheDir() : new File(cachePath);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The name is the hex of the URL's hashCode plus ".img", so the same URL always
                // maps to the same file and overwrites it.
                File file = new File(dir, Integer.toHexString(url.hashCode()) + ".img");
                boolean ok = false;
                try {
                    dir.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Only status 200 counts; any other code or any exception leaves ok false and
                    // ends in onFailed.
                    if (connection.getResponseCode() == 200) {
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            IOUtil.copyLarge(in, out);
                        }
                        ok = true;
                    }
                } catch (Exception ignored) {
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess(file.getAbsolutePath());
                        } else {
                            listener.onFailed(url);
                        }
                    }
                });
            }
        });
    }
}
