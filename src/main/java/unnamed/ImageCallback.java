/*
 * Reports the outcome of an image load: the bitmap shown in the view, or the error.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onSuccess(Bitmap bitmap);

    void onError(Exception e);
}
