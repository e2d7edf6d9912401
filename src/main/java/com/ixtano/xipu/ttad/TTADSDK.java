/*
 * Public entry point for rewarded video ads. init packs the app ID, orientation and list of
 * rewarded slot IDs into a TTAdModel, stores it in the TTAdUtils singleton and then initializes
 * TTAdManagerHolder, so init must run before any load call. Both loadRewardAd overloads pass their
 * arguments unchanged to the manager singleton. setUserId edits the stored model, which the
 * manager reads again on each load, and does nothing before init.
 */
package com.ixtano.xipu.ttad;

import android.app.Activity;

import com.ixtano.xipu.ttad.callback.TTAdErrorCallback;
import com.ixtano.xipu.ttad.callback.TTAdRewardedAdCallback;
import com.ixtano.xipu.ttad.manager.TTAdManagerHolder;
import com.ixtano.xipu.ttad.model.TTAdModel;
import com.ixtano.xipu.ttad.utils.TTAdUtils;

import java.util.List;

public class TTADSDK {
    public void init(Activity activity, String ttAppId, int orientation, List<String> rewarded){
        TTAdModel ttAdModel = new TTAdModel();
        ttAdModel.setAppId(ttAppId);
        ttAdModel.setOrientation(orientation);
        ttAdModel.setRewarded(rewarded);
        TTAdUtils.getInstance().setTTAdModel(ttAdModel);
        TTAdManagerHolder.getInstance().init(activity);
    }

    public void loadRewardAd(Activity activity, boolean hasBox, TTAdRewardedAdCallback ttAdRewardedAdCallback){
        TTAdManagerHolder.getInstance().loadRewardAd(activity, hasBox, ttAdRewardedAdCallback);
    }

    public void loadRewardAd(Activity activity, boolean hasBox, TTAdRewardedAdCallback ttAdRewardedAdCallback, TTAdErrorCallback ttAdErrorCallback){
        TTAdManagerHolder.getInstance().loadRewardAd(activity, hasBox, ttAdRewardedAdCallback, ttAdErrorCallback);
    }

    public void setUserId(String userId){
        if (TTAdUtils.getInstance().getTTAdModel() != null){
            TTAdUtils.getInstance().getTTAdModel().setUserId(userId);
        }
    }
}
