package com.calvalio.cobbler;

import android.content.Context;

import com.calvalio.base.interfaces.Provider;

/** The hot-patch module's entry: patches load with the application that Provider.init was given. */
public class Cobbler {
    private static final Cobbler INSTANCE = new Cobbler();

    public static Cobbler getInstance() {
        return INSTANCE;
    }

    /**
     * Gives the application rather than an activity, so a context held by a patch cannot pin a
     * closed screen.
     */
    public Context getGlobalContext() {
        return Provider.getApplication();
    }
}
