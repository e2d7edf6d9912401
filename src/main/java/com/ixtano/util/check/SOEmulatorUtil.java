/*
 * Returns true when the build fingerprint, model or hardware name contains any of the listed
 * marker strings. For "generic" only, the fingerprint must start with it.
 */
package com.ixtano.util.check;

import android.content.Context;
import android.os.Build;

public class SOEmulatorUtil {
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }
}
