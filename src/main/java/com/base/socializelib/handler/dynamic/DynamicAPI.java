/*
 * Sends one share to the dynamic feed through BiliDynamicShare, with text and an optional single
 * local image. It first checks support, then builds a MediaRequest and forwards each result to the
 * listener under the media name DYNAMIC, tracking each outcome with SocializeData first.
 */
package com.base.socializelib.handler.dynamic;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.socializelib.data.SocializeData;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.utils.ResourceUtil;
import com.bilibili.bplus.followingshare.BiliDynamicShare;
import com.bilibili.bplus.followingshare.DynamicShareListener;
import com.bilibili.bplus.followingshare.api.entity.MediaRequest;

public class DynamicAPI {

    /**
     * The listener is used without a null check, so callers must pass one.
     */
    public static void shareDynamic(Activity activity, String inputContent, String imagePath, String from,Long shareBizId,int shareBizType, final ShareLisener shareLisener) {

        // When sharing is not supported the listener gets failure 202 and the same not-installed
        // message is also shown as a short toast.
        if (!BiliDynamicShare.isSupportShare(activity)) {
            shareLisener.onFailure("DYNAMIC", 202, activity.getString(ResourceUtil.getStringId(activity, "share_sdk_not_install")));
            Toast.makeText(activity, activity.getString(ResourceUtil.getStringId(activity, "share_sdk_not_install")), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            MediaRequest request = null;
            MediaRequest.Builder mediaRequestBuider = new MediaRequest.Builder();
            // An empty or null path builds a text-only request; otherwise the path is sent as a
            // one-element local image array.
            if (TextUtils.isEmpty(imagePath)) {
                request = mediaRequestBuider.setInputContent(inputContent).setFrom(from).setSharebizId(shareBizId).setSharebizType(shareBizType).build();
            } else {
                request = mediaRequestBuider.setInputContent(inputContent).setLocalImages(new String[]{imagePath}).setFrom(from).setSharebizId(shareBizId).setSharebizType(shareBizType).build();
            }


            BiliDynamicShare.shareMedia(activity, request, new DynamicShareListener() {
                @Override
                public void onShareSuccess() {
                    SocializeData.trackMediaData("DYNAMIC","1");

                    shareLisener.onSuccess("DYNAMIC", 200);
                }

                @Override
                public void onShareFailed(int errorCode, String errorMsg) {
                    // BiliDynamicShare's errorCode is not passed on; the listener always sees 202
                    // with the message.
                    SocializeData.trackMediaData("DYNAMIC","2");

                    shareLisener.onFailure("DYNAMIC", 202, errorMsg);
                }

                @Override
                public void onShareCancel() {
                    SocializeData.trackMediaData("DYNAMIC","3");

                    shareLisener.onCancel("DYNAMIC", 201);
                }
            });
        } catch (Exception e) {

        }

    }
}
