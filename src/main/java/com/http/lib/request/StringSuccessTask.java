/*
 * Delivers a successful text response to the callback, reports whether a domain switch was needed,
 * then finishes the request.
 */
package com.http.lib.request;

public class StringSuccessTask implements Runnable {
    public final String s;
    public final RequestCallback requestCallback;

    public StringSuccessTask(RequestCallback requestCallback, String s) {
        this.requestCallback = requestCallback;
        this.s = s;
    }

    @Override
    public void run() {
        requestCallback.callback.onSuccess(requestCallback.httpRequest, s);
        // SWITCHED if domainSwitchCount is at least one, NO_SWITCH otherwise.
        requestCallback.callback.switchLines(Request.getUrls(requestCallback.owner), Request.switchStateOf(requestCallback.owner, true));
        requestCallback.callback.onFinish();
    }
}
