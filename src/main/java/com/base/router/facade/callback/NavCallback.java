package com.base.router.facade.callback;

import com.base.router.facade.Postcard;

/** The outcome of a navigation: the route was not found (or its class is missing), or it was reached. */
public abstract class NavCallback {
    /**
     * Optional to override; by default nothing happens.
     */
    public void onLost(Postcard postcard) {
    }

    /**
     * Called after the Activity has been started or the fragment or service has been made.
     */
    public abstract void onArrival(Postcard postcard);
}
