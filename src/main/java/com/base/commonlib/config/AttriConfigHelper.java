package com.base.commonlib.config;

import android.util.Log;

/**
 * Stand-in for the attribution-config service. Nothing in the SDK reads an attribution config, so
 * none is fetched: the request is logged and the listener is told at once that it has completed,
 * which is what lets the caller go on (GSCPubCommon.init updates BaseSDKConnectManager there).
 */
public class AttriConfigHelper {
    public interface OnCompletionListener {
        void onComplete();
    }

    public static void getConfig(String host, String platform, String appId, String sdkVersion, OnCompletionListener listener) {
        Log.d("AttriConfigHelper", "config for app " + appId + " (platform " + platform + ", sdk " + sdkVersion + ") at " + host);
        // The listener runs synchronously, before getConfig returns. A null listener is skipped.
        if (listener != null) {
            listener.onComplete();
        }
    }
}
