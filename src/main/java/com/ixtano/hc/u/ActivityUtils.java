/*
 * Keeps one shared list of activities behind synchronized methods. addActivity ignores an activity
 * already listed, removeActivity drops one, and finishAll finishes the rest and empties the list.
 */
package com.ixtano.hc.u;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the SDK has open, so that exit can finish them all.
 */
public class ActivityUtils {
    private static final ActivityUtils instance = new ActivityUtils();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtils getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared after the loop, not during it, so the iteration never sees it
        // change.
        activities.clear();
    }
}
