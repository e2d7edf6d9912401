/*
 * Push SDK facade: init and setJGIntentClass only write debug log lines, and getRegistrationID
 * always returns an empty string.
 */
package com.ixtano.xipu.jpush;

import android.app.Activity;
import android.util.Log;

public class JPUSHSDK {
    private final static String TAG = JPUSHSDK.class.getName();
    public void init(Activity activity){
        Log.d(TAG, "init()");
    }

    public void setJGIntentClass(Class<?> c){
        Log.d(TAG, "setJGIntentClass(): " + c);
    }

    public String getRegistrationID(Activity activity){
        return "";
    }
}
