/*
 * Writes share and tracking events to the Android log as single info lines under one tag.
 */
package com.base.socializelib.data;

import android.util.Log;

import java.util.Map;

/** Tracking events of the share library, written to the log. */
public class SocializeData {
    private static final String TAG = "SocializeData";

    public static void trackMediaData(String media, String result) {
        Log.i(TAG, "media=" + media + " result=" + result);
    }

    public static void trackData(String type, String eventId, String page, Map<String, String> extra) {
        // A null extra adds nothing; otherwise the map's toString follows a space.
        Log.i(TAG, type + " " + eventId + " " + page + (extra == null ? "" : " " + extra));
    }
}
