/*
 * Reports an image response whose content type was not accepted as an error, reports no URL
 * switch, then finishes the request.
 */
package com.http.lib.request;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

public class ContentTypeErrorTask implements Runnable {
    public final RequestCallback requestCallback;

    public ContentTypeErrorTask(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void run() {
        requestCallback.callback.onError(requestCallback.httpRequest, HttpException.handleException(new Exception("content type error")));
        // NO_SWITCH is reported because a wrong content type never leads to a move to another URL.
        requestCallback.callback.switchLines(Request.getUrls(requestCallback.owner), SwitchState.NO_SWITCH);
        requestCallback.callback.onFinish();
    }
}
