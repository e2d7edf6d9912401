package com.base.router.facade;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.base.router.facade.callback.NavCallback;
import com.base.router.launcher.Router;

/** A trip to one route: its path (a URI's path) and the extras handed to the page. */
public class Postcard {
    public final String path;
    /**
     * Every with* call writes into this Bundle and returns this for chaining. A later value
     * replaces an earlier one under the same key.
     */
    public final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            // Copies the bundle's entries, overwriting equal keys. A null bundle is ignored.
            extras.putAll(bundle);
        }
        return this;
    }

    /** Opens a page from the application context, or returns the fragment or service. */
    public Object navigation() {
        // With no context, an Activity is started from the application context with NEW_TASK.
        // Activities yield null, while fragments are new on each call and services are shared.
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    public Object navigation(Context context, NavCallback callback) {
        return Router.getInstance().navigation(context, this, callback);
    }
}
