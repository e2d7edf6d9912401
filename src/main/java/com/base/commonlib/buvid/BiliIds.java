/*
 * Gives the device a stable buvid, generated once and then read back from private preferences.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The device's buvid: made once, kept in the app's preferences. */
public class BiliIds {
    public static volatile String buvid;

    public static synchronized void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("base_ids", Context.MODE_PRIVATE);
        buvid = prefs.getString("buvid", null);
        // On first run: "XY" plus the random UUID's 32 hex digits in upper case, 34 characters in
        // all. The write is saved with apply().
        if (buvid == null) {
            buvid = "XY" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("buvid", buvid).apply();
        }
    }
}
