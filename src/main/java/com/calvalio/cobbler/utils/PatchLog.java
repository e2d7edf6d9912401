/*
 * Sends patch debug lines to Android's Log.d under the given tag.
 */
package com.calvalio.cobbler.utils;

import android.util.Log;

public class PatchLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
