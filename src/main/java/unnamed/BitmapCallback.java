/*
 * Decodes a response body into a Bitmap and passes it to the typed onSuccess that subclasses
 * implement.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Request;
import okhttp3.Response;

/** An image callback: the body is decoded into a Bitmap. */
public abstract class BitmapCallback extends ResponseCallback<Bitmap> {
    @Override
    public Bitmap convertResponse(Response response) {
        // decodeStream returns null when the bytes are not an image, so the typed onSuccess may
        // receive a null bitmap.
        return BitmapFactory.decodeStream(response.body().byteStream());
    }

    @Override
    public void onSuccess(Request request, Object result) {
        onSuccess(request, (Bitmap) result);
    }

    public abstract void onSuccess(Request request, Bitmap bitmap);
}
