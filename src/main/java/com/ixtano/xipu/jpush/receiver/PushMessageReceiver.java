/*
 * Holds a public static intent class slot that starts out null.
 */
package com.ixtano.xipu.jpush.receiver;

public class PushMessageReceiver {
    private final static String TAG = "PushMessageReceiver";
    public static Class<?> IntentClass = null;
}
