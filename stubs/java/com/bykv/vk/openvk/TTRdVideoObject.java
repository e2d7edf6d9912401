package com.bykv.vk.openvk;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the ad SDK's loaded rewarded video. Keys of the reward bundle given to onRewardArrived. */
public interface TTRdVideoObject {
    String KEY_REWARD_NAME = "reward_name";
    String KEY_REWARD_AMOUNT = "reward_amount";
    String KEY_ERROR_CODE = "server_error_code";
    String KEY_ERROR_MSG = "server_error_msg";

    void setRdVrInteractionListener(RdVrInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRdVideoVr(Activity activity, TTVfConstant.RitScenes scenes, String sceneName);

    interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean verify, int amount, String name, int code, String msg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
