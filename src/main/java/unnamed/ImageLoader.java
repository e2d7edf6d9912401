/*
 * Fetches url through AppContext as a bitmap and puts it into an ImageView. resize sets the target
 * size, and release stops any later result from reaching the view or the callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.http.lib.exception.HttpException;

import okhttp3.Request;

/** Loads an image URL into an ImageView at a given size, unless released first. */
public class ImageLoader {
    public String url;
    public int width;
    public int height;
    /**
     * Volatile so that a release made on one thread is seen by the thread that delivers the
     * result.
     */
    public volatile boolean released;

    public ImageLoader request() {
        return this;
    }

    public ImageLoader resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public void into(final ImageView view, final ImageCallback callback) {
        AppContext.get(url).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Request request, Bitmap bitmap) {
                // After release the bitmap is dropped, so the view stays untouched and the
                // callback is not called.
                if (released) {
                    return;
                }
                // Scales only when both sides are positive. resize(200, 100) gives a 200x100
                // bitmap whatever the source's aspect ratio; resize(0, 100) keeps the original
                // size.
                Bitmap scaled = width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
                view.setImageBitmap(scaled);
                if (callback != null) {
                    callback.onSuccess(scaled);
                }
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (!released && callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    public void release() {
        released = true;
    }
}
