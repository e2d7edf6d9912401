package com.calvalio.base.model;

import android.app.Activity;
import android.os.Build;

import com.base.commonlib.buvid.BiliIds;

import org.json.JSONObject;

/**
 * The ids the game gives at init, kept for the requests. The channel passes merchant id, app id,
 * server id and app key, in that order.
 */
public class UpDataModel {
    public static final String SDK_VER = "3.0.0";
    public static String merchantId;
    public static String appId;
    public static String serverId;
    public static String appKey;

    /**
     * Must run before requests: PreInterceptor adds these ids only once they are non-null.
     */
    public static void init(Activity activity, String merchantId, String appId, String serverId, String appKey) {
        UpDataModel.merchantId = merchantId;
        UpDataModel.appId = appId;
        UpDataModel.serverId = serverId;
        UpDataModel.appKey = appKey;
        // Needs a live activity for its application context; a null activity throws here.
        BiliIds.initialize(activity.getApplicationContext());
    }

    public static String getApp_id() {
        return appId;
    }

    public static String getSdk_ver() {
        return SDK_VER;
    }

    /** The device report sent with activation and logins: ids, device and system. */
    public static String bdInfo() {
        try {
            return new JSONObject().put("app_id", appId).put("merchant_id", merchantId).put("server_id", serverId)
                    .put("buvid", BiliIds.buvid).put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("sys_ver", Build.VERSION.RELEASE).put("sdk_ver", SDK_VER).toString();
        } catch (Exception e) {
            // On failure the report is empty, and paramAddBDInfo then adds nothing.
            return "";
        }
    }
}
