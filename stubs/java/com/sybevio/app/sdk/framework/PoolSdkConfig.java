package com.sybevio.app.sdk.framework;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Stand-in for the aggregator framework's channel configuration: read from the app's manifest meta-data. */
public class PoolSdkConfig {
    public static String getConfigByKey(String key) {
        try {
            Application app = ActivityThread.currentApplication();
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(key);
        } catch (Exception e) {
            return null;
        }
    }
}
