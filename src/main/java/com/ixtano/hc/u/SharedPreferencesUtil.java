/*
 * Opens the SDK's private preferences file, named by HCConfigInfo.SDK_SP_NAME, from any context.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtano.hc.c.HCConfigInfo;

public class SharedPreferencesUtil {
    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Context.MODE_PRIVATE);
    }
}
