/*
 * init() must run before start(), because subclasses read application and debug from onStart.
 * start and stop share one lock and the started flag, so repeated starts call onStart only once,
 * and a stop before any start does nothing.
 */
package com.base.apm.plugin;

import android.app.Application;
import android.util.Log;

/** One kind of monitoring. Skynet gives it the application, then starts and stops it. */
public abstract class Plugin {
    protected Application application;
    protected boolean debug;
    private boolean started;

    public void init(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            onStart();
            Log.i(tag(), "started");
        }
    }

    public synchronized void stop() {
        if (started) {
            started = false;
            onStop();
            Log.i(tag(), "stopped");
        }
    }

    public synchronized boolean isPluginStarted() {
        return started;
    }

    protected String tag() {
        // Returns, for example, "Skynet.TracePlugin" for a TracePlugin instance.
        return "Skynet." + getClass().getSimpleName();
    }

    protected abstract void onStart();

    protected abstract void onStop();
}
