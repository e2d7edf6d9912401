/*
 * Callbacks for rewarded ad display and close, and for the name and amount of an earned reward.
 */
package com.ixtano.xipu.ttad.callback;

public interface TTAdRewardedAdCallback {
    void onAdShow();
    void onAdClose();
    void onUserEarnedReward(String rewardName, int rewardAmount);
}
