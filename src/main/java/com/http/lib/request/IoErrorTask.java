/*
 * Reports a network failure on an image request as an error and finishes it; unlike the other
 * error tasks it never calls switchLines.
 */
package com.http.lib.request;

import com.http.lib.exception.HttpException;

import java.io.IOException;

public class IoErrorTask implements Runnable {
    public final RequestCallback requestCallback;
    public final IOException exception;

    public IoErrorTask(RequestCallback requestCallback, IOException exception) {
        this.requestCallback = requestCallback;
        this.exception = exception;
    }

    @Override
    public void run() {
        // No other URL is tried on this path.
        requestCallback.callback.onError(requestCallback.httpRequest, HttpException.handleException(exception));
        requestCallback.callback.onFinish();
    }
}
