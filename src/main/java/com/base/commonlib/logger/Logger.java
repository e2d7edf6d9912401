/*
 * Sends the common library's messages to logcat under a single tag.
 */
package com.base.commonlib.logger;

import android.util.Log;

/** The common library's log, to logcat. */
public class Logger {
    private static final String TAG = "CommonLib";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(Throwable t, String message) {
        Log.e(TAG, message, t);
    }
}
