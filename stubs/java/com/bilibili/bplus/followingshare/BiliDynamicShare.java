package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bilibili.bplus.followingshare.api.entity.MediaRequest;

/**
 * Stand-in for the dynamic-feed share SDK (not served by any registry), which posts to the feed
 * through the video app. Sharing is supported when that app is installed; a share hands the post
 * to the app in an intent and counts as done once the app has taken it.
 */
public class BiliDynamicShare {
    static final String APP_PACKAGE = "tv.danmaku.bili";

    public static boolean isSupportShare(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareMedia(Activity activity, MediaRequest request, DynamicShareListener listener) {
        Intent intent = new Intent(APP_PACKAGE + ".FOLLOWING_SHARE").setPackage(APP_PACKAGE)
                .putExtra("content", request.inputContent).putExtra("images", request.localImages)
                .putExtra("from", request.from).putExtra("biz_type", request.sharebizType);
        if (request.sharebizId != null) {
            intent.putExtra("biz_id", request.sharebizId.longValue());
        }
        try {
            activity.startActivity(intent);
            listener.onShareSuccess();
        } catch (ActivityNotFoundException e) {
            listener.onShareFailed(-1, e.getMessage());
        }
    }
}
