package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK (not served by any registry). Like the SDK, it hands each request to
 * the QQ app ({@code com.tencent.mobileqq}) as an activity started for a result, and reads the app's
 * answer in {@link #onActivityResultData}: the extra {@code response} (a JSON object) on success,
 * {@code error_message} on failure, a cancelled result on cancel. The request bundle travels as the
 * intent's extras, with the app id, the file provider authority and the kind of request.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;
    private final String authority;

    private Tencent(String appId, String authority) {
        this.appId = appId;
        this.authority = authority;
    }

    public static Tencent createInstance(String appId, Context context) {
        return createInstance(appId, context, null);
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, authority);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQQ", params, 10103, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQzone", params, 10104, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "publishToQzone", params, 10104, listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return send(activity, "login", params, 11101, listener) ? 0 : -1;
    }

    private boolean send(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        Intent intent = new Intent(QQ_PACKAGE + "." + action).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra("app_id", appId).putExtra("file_provider", authority);
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(e.getMessage()));
            return false;
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error_message")) {
            listener.onError(new UiError(data.getStringExtra("error_message")));
        } else {
            try {
                String response = data.getStringExtra("response");
                listener.onComplete(new JSONObject(response == null ? "{}" : response));
            } catch (Exception e) {
                listener.onError(new UiError(String.valueOf(e.getMessage())));
            }
        }
        return true;
    }
}
