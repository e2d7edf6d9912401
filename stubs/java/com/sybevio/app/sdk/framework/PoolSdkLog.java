package com.sybevio.app.sdk.framework;

import android.util.Log;

/** Stand-in for the aggregator framework's log. */
public class PoolSdkLog {
    public static void logError(String msg) {
        Log.e("PoolSDK", msg);
    }

    public static void logInfo(String msg) {
        Log.i("PoolSDK", msg);
    }
}
