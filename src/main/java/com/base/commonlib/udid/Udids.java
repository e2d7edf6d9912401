/*
 * Keeps the device's Android id in a static field, which is null until initialize runs.
 */
package com.base.commonlib.udid;

import android.content.Context;
import android.provider.Settings;

/** The device's udid (its Android id). */
public class Udids {
    public static volatile String udid;

    public static void initialize(Context context) {
        udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
