/*
 * Maps each plugin Activity to a host-declared placeholder Activity so the system can launch it.
 * getStubActivity picks the placeholder. Standard launches share a stub chosen by the target
 * theme's translucency. Other launch modes take a numbered stub from a round-robin counter for
 * their mode and keep it in usedStubs. listenApplication must be registered for those entries to
 * be released when an Activity of that class is destroyed. Both paths lock on the same instance,
 * so the map and the counters change under one lock.
 */
package com.base.bgcplugin.framework;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the host's placeholder Activity that stands in for a plugin Activity at launch (the system
 * only starts Activities that the host's manifest declares). Standard Activities share one stub (a
 * translucent one for translucent themes); each single-top/task/instance Activity holds one of
 * {@link #STUBS_PER_MODE} stubs of its launch mode until it is destroyed.
 */
public class StubActivityInfo {
    public static final String STUB_PREFIX = "com.base.bgcplugin.stub.";
    public static final int STUBS_PER_MODE = 4;
    /**
     * Indexed by the ActivityInfo launch mode value, from 0 (standard) to 3 (single instance); the
     * chosen name becomes part of the stub class name.
     */
    private static final String[] MODE_NAMES = {"Standard", "SingleTop", "SingleTask", "SingleInstance"};

    /** Plugin Activity class -> the stub it holds. */
    public final Map<String, String> usedStubs = new HashMap<>();
    /**
     * One counter per mode that only ever grows; taking it modulo STUBS_PER_MODE and adding 1
     * gives the stub number 1 to 4.
     */
    public final int[] nextStub = new int[MODE_NAMES.length];

    public void listenApplication(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                // Locks on the outer instance, the same monitor that the synchronized
                // getStubActivity uses, so releasing a stub cannot interleave with picking one.
                synchronized (StubActivityInfo.this) {
                    // Keyed by the destroyed Activity's runtime class name; when no target has
                    // that name this does nothing, otherwise its stub number becomes free for the
                    // next pick.
                    usedStubs.remove(activity.getClass().getName());
                }
            }
        });
    }

    public synchronized String getStubActivity(String targetClass, int launchMode, Resources.Theme theme) {
        // Standard launches are never recorded in usedStubs, so any number of such Activities
        // share one of the two standard stubs.
        if (launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
            // Reads windowIsTranslucent from the target's theme; a theme that does not set it
            // counts as opaque, because of the false default.
            TypedArray array = theme.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
            boolean translucent = array.getBoolean(0, false);
            // The TypedArray goes back to the framework pool only after the value has been read
            // from it.
            array.recycle();
            return STUB_PREFIX + (translucent ? "StandardTranslucent" : "Standard");
        }
        // A target that already holds a stub gets the same one again, so repeated launches of a
        // single-task Activity land in the same placeholder.
        String stub = usedStubs.get(targetClass);
        if (stub == null) {
            // Clamps out-of-range modes: any value above 3 uses the SingleInstance names.
            int mode = Math.min(launchMode, MODE_NAMES.length - 1);
            // Example: the first SingleTop pick has nextStub[1] = 0, which gives "SingleTop1" and
            // moves the counter to 1; the fifth pick computes 4 % 4 + 1 and gives "SingleTop1"
            // again.
            stub = STUB_PREFIX + MODE_NAMES[mode] + (nextStub[mode]++ % STUBS_PER_MODE + 1);
            // Skips numbers held by other targets for at most STUBS_PER_MODE more tries; if all
            // four are held, the loop ends on a stub that another target still holds, and both
            // share it.
            for (int i = 0; i < STUBS_PER_MODE && usedStubs.containsValue(stub); i++) {
                stub = STUB_PREFIX + MODE_NAMES[mode] + (nextStub[mode]++ % STUBS_PER_MODE + 1);
            }
            usedStubs.put(targetClass, stub);
        }
        return stub;
    }
}
