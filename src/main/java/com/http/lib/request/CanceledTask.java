/*
 * Reports a canceled call to the caller as an error and finishes the request without trying
 * another URL.
 */
package com.http.lib.request;

import com.http.lib.exception.HttpException;

import java.io.IOException;

public class CanceledTask implements Runnable {
    public final RequestCallback requestCallback;
    public final IOException exception;

    public CanceledTask(RequestCallback requestCallback, IOException exception) {
        this.requestCallback = requestCallback;
        this.exception = exception;
    }

    @Override
    public void run() {
        requestCallback.callback.onError(requestCallback.httpRequest, HttpException.handleException(exception));
        // switchStateOf with false always yields ALL_FAILED, so switchLines hears about a cancel
        // as if every URL had failed.
        requestCallback.callback.switchLines(Request.getUrls(requestCallback.owner), Request.switchStateOf(this.requestCallback.owner, false));
        requestCallback.callback.onFinish();
    }
}
