package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the rewarded-video ad SDK (a vendor AAR that no registry serves; on a phone it asks
 * the ad network). Init takes the app id; its manager makes loaders whose ads "play" at once and
 * report show, completion, reward and close. Callbacks come later on the main thread.
 */
public class TTVfSdk {
    private static TTVfManager manager;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTVfConfig config, InitCallback callback) {
        boolean ok = !TextUtils.isEmpty(config.appId);
        if (ok) {
            manager = new TTVfManager();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.success();
            } else {
                callback.fail(4000, "app id missing");
            }
        });
    }

    public static TTVfManager getVfManager() {
        return manager;
    }
}
