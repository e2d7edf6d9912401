/*
 * Delivers a decoded image to the caller's callback once an image response has succeeded, then
 * reports the switch state and finishes the request.
 */
package com.http.lib.request;

import android.graphics.Bitmap;

import com.http.lib.model.SwitchState;

public class BitmapSuccessTask implements Runnable {
    public final Bitmap bitmap;
    public final RequestCallback requestCallback;

    public BitmapSuccessTask(RequestCallback requestCallback, Bitmap bitmap) {
        this.requestCallback = requestCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        requestCallback.callback.onSuccess(requestCallback.httpRequest, bitmap);
        // Reports NO_SWITCH no matter how many domain switches came before this response.
        requestCallback.callback.switchLines(Request.getUrls(requestCallback.owner), SwitchState.NO_SWITCH);
        requestCallback.callback.onFinish();
    }
}
