/*
 * Reads the channel SDK's ids, app key and server name from the application's manifest meta-data
 * and keeps them in static fields, which BILISDK reads through the getters. loadConfig must run
 * before any getter is used, because until then each getter returns null. Each value found missing
 * shows a long toast as a self-check, and an exception during the lookup is only printed.
 */
package com.ixtano.tsdk.bili;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixtano.util.toast.SOToastUtil;

/***
 * B 站配置文件获取
 */
public class BILIUtil {
    private static Application mApplication;
    private static String mBlMerchantId;
    private static String mBlAppId;
    private static String mBlAppKey;
    private static String mBlSecretKey;
    private static String mBlServerId;
    private static String mBlServerName;


    /**
     * The numeric entries are read with getInt and turned into text, so a meta-data value of 12
     * gives "12"; the server name and app key are read as strings.
     */
    public static void loadConfig(Application application) {
        mApplication = application;
        try {
            ApplicationInfo info = mApplication.getPackageManager().getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
            // getInt returns 0 for a missing key, so presence is checked first; a missing id
            // stays null and the emptiness checks below report it.
            mBlMerchantId = info.metaData.containsKey("bl_merchant_id") ? info.metaData.getInt("bl_merchant_id") + "" : null;
            if (TextUtils.isEmpty(mBlMerchantId)) {
                SOToastUtil.showLong("自检:此信息在未配置AndroidManifest[bl_merchant_id]时提示");
            }
            mBlAppId = info.metaData.containsKey("bl_app_id") ? info.metaData.getInt("bl_app_id") + "" : null;
            if (TextUtils.isEmpty(mBlAppId)) {
                SOToastUtil.showLong("自检:此信息在未配置AndroidManifest[bl_app_id]时提示");
            }
            mBlServerId = info.metaData.containsKey("bl_server_id") ? info.metaData.getInt("bl_server_id") + "" : null;
            if (TextUtils.isEmpty(mBlServerId)) {
                SOToastUtil.showLong("自检:此信息在未配置AndroidManifest[bl_server_id]时提示");
            }
            // getString gives null for a missing key, and TextUtils.isEmpty then reports it the
            // same way as an empty value.
            mBlServerName = info.metaData.getString("bl_server_name");
            if (TextUtils.isEmpty(mBlServerName)) {
                SOToastUtil.showLong("自检:此信息在未配置AndroidManifest[bl_server_name]时提示");
            }
            mBlAppKey = info.metaData.getString("bl_app_key");
            if (TextUtils.isEmpty(mBlAppKey)) {
                SOToastUtil.showLong("自检:此信息在未配置AndroidManifest[blbl_app_key]时提示");
            }
        } catch (Exception e) {
            // Failures such as an unknown package name, or null metaData when the manifest
            // declares none, are only printed; any field not yet reached keeps its earlier value.
            e.printStackTrace();
        }

    }

    public static String getBlMerchantId() {
        return BILIUtil.mBlMerchantId;
    }

    public static String getBlAppId() {
        return BILIUtil.mBlAppId;
    }

    public static String getBlServerId() {
        return BILIUtil.mBlServerId;
    }

    public static String getBlServerName() {
        return BILIUtil.mBlServerName;
    }

    public static String getBlAppKey() {
        return BILIUtil.mBlAppKey;
    }

    public static String getBlSecretKey() {
        return BILIUtil.mBlSecretKey;
    }



}
