/*
 * Collects plugins through Builder and, in build(), passes each of them the application and the
 * debug flag. init() then publishes the instance in a static field, and with() hands it back.
 * startAllPlugins and stopAllPlugins loop over the same set, so the start and stop of each plugin
 * follow Plugin's own once-only guard.
 */
package com.base.apm;

import android.app.Application;
import android.util.Log;
import com.base.apm.plugin.Plugin;
import java.util.HashSet;

/**
 * The SDK's monitoring layer: holds the plugins it was built with and starts and stops them
 * together. Each plugin records what it sees locally (logcat); nothing is sent anywhere.
 */
public class Skynet {
    private static final String TAG = "Skynet";
    /**
     * Volatile, so an instance published by init() on one thread is seen by with() on another.
     */
    private static volatile Skynet sInstance;
    private final HashSet<Plugin> plugins;

    private Skynet(Builder builder) {
        this.plugins = builder.plugins;
        for (Plugin plugin : plugins) {
            plugin.init(builder.application, builder.debug);
        }
    }

    /**
     * Replaces any earlier instance. The earlier instance's plugins are left in whatever state
     * they were in.
     */
    public static Skynet init(Skynet skynet) {
        sInstance = skynet;
        Log.i(TAG, "installed with " + skynet.plugins.size() + " plugins");
        return skynet;
    }

    public static boolean isInstalled() {
        return sInstance != null;
    }

    public static Skynet with() {
        // Calling with() before init() fails here instead of returning null.
        if (sInstance == null) {
            throw new IllegalStateException("Skynet is not installed");
        }
        return sInstance;
    }

    public HashSet<Plugin> getPlugins() {
        return plugins;
    }

    public void startAllPlugins() {
        for (Plugin plugin : plugins) {
            plugin.start();
        }
    }

    public void stopAllPlugins() {
        for (Plugin plugin : plugins) {
            plugin.stop();
        }
    }

    public static class Builder {
        private final Application application;
        /**
         * A HashSet: adding the same Plugin object twice keeps one entry. Iteration order, and so
         * the order of init, start and stop, is unspecified.
         */
        private final HashSet<Plugin> plugins = new HashSet<>();
        private boolean debug;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder plugin(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Skynet build() {
            return new Skynet(this);
        }
    }
}
