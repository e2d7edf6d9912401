/*
 * Lifecycle hooks, each given an Activity, like HeartBeatClient's methods of these names.
 */
package com.calvalio.base.heartBeat.interfaces;

import android.app.Activity;

public interface ILifeCycle {
    void appDestroy(Activity activity);

    void appOffline(Activity activity);

    void appOnline(Activity activity);

    void stop(Activity activity);
}
