/*
 * Stores the params and the callback of one flow, and reports the flow's end to that callback at
 * most once, whichever notify method is called first.
 */
package com.calvalio.base.service;

import android.os.Bundle;

import com.calvalio.base.RouteCallback;

/**
 * Base of the route services: withParams(..).subscribe(callback) starts the flow (process); the
 * flow ends with notifyFinish (a result), or notifyCancel / notifyInterrupt (a failure).
 */
public abstract class BaseRouteProcessService implements RouteProcessService {
    public Bundle params;
    public RouteCallback callback;

    public abstract void process(Bundle params);

    public BaseRouteProcessService withParams(Bundle params) {
        this.params = params;
        return this;
    }

    public void subscribe(RouteCallback callback) {
        this.callback = callback;
        // process receives whatever withParams stored, so without a prior withParams call it gets
        // null.
        process(params);
    }

    @Override
    public void notifyFinish() {
        // A finish with no result still delivers an empty Bundle, so onResult never receives null
        // from this path.
        notifyFinish(new Bundle());
    }

    @Override
    public void notifyFinish(Bundle result) {
        // take clears the callback, so a second notify of any kind finds null and does nothing.
        RouteCallback cb = take();
        if (cb != null) {
            cb.onResult(result);
            cb.onComplete();
        }
    }

    @Override
    public void notifyCancel() {
        RouteCallback cb = take();
        if (cb != null) {
            cb.onFailed();
            cb.onComplete();
        }
    }

    @Override
    public void notifyInterrupt() {
        // An interrupt is reported exactly like a cancel, through onFailed and then onComplete.
        notifyCancel();
    }

    /**
     * The read and the clear happen under one lock, so two threads notifying at once cannot both
     * get the callback.
     */
    private synchronized RouteCallback take() {
        RouteCallback cb = callback;
        callback = null;
        return cb;
    }
}
