/*
 * Streams the body at a URL into a file from an OkHttp background callback and reports progress
 * after each chunk, then the file or the error. A download that fails with an IOException ends in
 * onError and never reaches onFinish.
 */
package com.calvalio.cobbler.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.HttpClientManager;

/** Downloads a patch file through the SDK's default client, reporting progress. */
public class PatchApi {
    public interface PatchDownloadCallback {
        void onLoading(long fileSize, long totalLength, int percent);

        void onFinish(File file);

        void onError(Exception error);
    }

    public void downloadPatch(String url, final File file, final PatchDownloadCallback callback) {
        // enqueue returns at once, and OkHttp runs these callbacks on its own worker thread, so
        // the callback methods must not touch views directly.
        HttpClientManager.getInstance().getDefaultClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes both streams on every exit path, error or not, before
                // onFinish or onError runs.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // A non-2xx status is turned into an IOException, so it is reported through
                    // the same onError path as a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("download failed: " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; the percent then stays
                    // 0 while bytes are still counted.
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream, which stops the loop. Example: total 20000
                    // and done 8192 give 8192*100/20000 = 40 percent.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        callback.onLoading(done, total, total > 0 ? (int) (done * 100 / total) : 0);
                    }
                } catch (IOException e) {
                    callback.onError(e);
                    return;
                }
                // Reached only when the try block finished without an IOException, after the file
                // has been flushed and closed.
                callback.onFinish(file);
            }
        });
    }
}
