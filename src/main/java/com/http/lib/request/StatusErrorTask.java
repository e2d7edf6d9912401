/*
 * Reports an image response with a non-success HTTP status as an error, then reports NO_SWITCH and
 * finishes the request.
 */
package com.http.lib.request;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

public class StatusErrorTask implements Runnable {
    public final int statusCode;
    public final RequestCallback requestCallback;

    public StatusErrorTask(RequestCallback requestCallback, int statusCode) {
        this.requestCallback = requestCallback;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        // The status code appears only in the message text, e.g. 404 gives "state code error:404".
        requestCallback.callback.onError(requestCallback.httpRequest, HttpException.handleException(new Exception("state code error:" + statusCode)));
        requestCallback.callback.switchLines(Request.getUrls(requestCallback.owner), SwitchState.NO_SWITCH);
        requestCallback.callback.onFinish();
    }
}
