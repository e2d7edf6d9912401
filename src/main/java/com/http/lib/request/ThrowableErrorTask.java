/*
 * Reports anything thrown while checking or decoding an image response as a failure, reports
 * NO_SWITCH, then finishes the request.
 */
package com.http.lib.request;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

public class ThrowableErrorTask implements Runnable {
    public final Throwable throwable;
    public final RequestCallback requestCallback;

    public ThrowableErrorTask(RequestCallback requestCallback, Throwable throwable) {
        this.requestCallback = requestCallback;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        // The source catch takes any Throwable, so errors as well as exceptions reach the caller
        // here.
        requestCallback.callback.onError(requestCallback.httpRequest, HttpException.handleException(throwable));
        requestCallback.callback.switchLines(Request.getUrls(requestCallback.owner), SwitchState.NO_SWITCH);
        requestCallback.callback.onFinish();
    }
}
