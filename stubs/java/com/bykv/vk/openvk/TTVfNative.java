package com.bykv.vk.openvk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the ad SDK's loader. A request with an ad code id yields a rewarded video that, when
 * shown, plays through at once: show, complete, reward verified (one "coin"), reward arrived,
 * close. A request without a code id fails.
 */
public class TTVfNative {
    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();

        void onRdVideoCached(TTRdVideoObject ad);
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(40006, "ad code id missing");
                return;
            }
            TTRdVideoObject ad = new Video();
            listener.onRdVideoVrLoad(ad);
            listener.onRdVideoCached(ad);
        });
    }

    private static class Video implements TTRdVideoObject {
        private RdVrInteractionListener listener;

        @Override
        public void setRdVrInteractionListener(RdVrInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRdVideoVr(Activity activity, TTVfConstant.RitScenes scenes, String sceneName) {
            if (listener == null) {
                return;
            }
            listener.onShow();
            listener.onVideoComplete();
            listener.onRdVerify(true, 1, "coin", 0, "");
            Bundle reward = new Bundle();
            reward.putString(KEY_REWARD_NAME, "coin");
            reward.putInt(KEY_REWARD_AMOUNT, 1);
            listener.onRewardArrived(true, 0, reward);
            listener.onClose();
        }
    }
}
