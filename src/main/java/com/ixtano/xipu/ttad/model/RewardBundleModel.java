/*
 * Wraps the Bundle the ad SDK returns after a rewarded video and reads its error and reward
 * entries by that SDK's own keys.
 */
package com.ixtano.xipu.ttad.model;

import android.os.Bundle;

import com.bykv.vk.openvk.TTRdVideoObject;

/**
 * The reward the ad SDK reports when a video was watched.
 */
public class RewardBundleModel {
    private final Bundle bundle;

    public RewardBundleModel(Bundle bundle) {
        // A null bundle becomes an empty one, so the getters never fail: missing ints read as 0
        // and missing strings as "".
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public int getServerErrorCode() {
        return bundle.getInt(TTRdVideoObject.KEY_ERROR_CODE);
    }

    public String getServerErrorMsg() {
        return bundle.getString(TTRdVideoObject.KEY_ERROR_MSG, "");
    }

    public String getRewardName() {
        return bundle.getString(TTRdVideoObject.KEY_REWARD_NAME, "");
    }

    public int getRewardAmount() {
        return bundle.getInt(TTRdVideoObject.KEY_REWARD_AMOUNT);
    }
}
