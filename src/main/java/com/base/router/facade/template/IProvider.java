package com.base.router.facade.template;

import android.content.Context;

/** A service that the router hands out by path: made once, then init with the application context. */
public interface IProvider {
    /**
     * Called once, right after construction and before the service is cached.
     */
    void init(Context context);
}
