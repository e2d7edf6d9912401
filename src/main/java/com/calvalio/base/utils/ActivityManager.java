/*
 * Keeps one shared list of activities that callers add to, and finishes and drops them all in one
 * call.
 */
package com.calvalio.base.utils;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's own open screens, finished together when the game exits. */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    /**
     * A copy-on-write list lets finishAllActivity loop over a snapshot, so an add made during the
     * loop does not throw.
     */
    public final List<Activity> activities = new CopyOnWriteArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does not check for duplicates; an activity added twice is listed twice.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            // Skips activities already finishing, so a duplicate entry or one closed elsewhere is
            // not finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops the references, so finished activities are not held by this singleton.
        activities.clear();
    }
}
