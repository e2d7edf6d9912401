/*
 * Exposes the current user's data and logout to the bridge. The two user-info methods fetch the
 * UserInfoService registered at "/auth/user_info_service", wrap its getUserInfo() model in a
 * UserInfoResult and return it as a BridgeResult string. logout delegates to GSCPubCommon and
 * turns each listener outcome into a BridgeResult.
 */
package com.calvalio.pub.modules;

import android.os.Bundle;

import com.base.bridge.annotations.GscModule;
import com.base.router.launcher.Router;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.pub.GSCPubCommon;

import com.google.gson.annotations.SerializedName;

import unnamed.BaseBridgeModule;
import unnamed.BridgeCallback;
import unnamed.BridgeResult;

@GscModule(name = UserInfoModule.NAME)
public class UserInfoModule extends BaseBridgeModule {

    public static final String NAME = "GscUserInfoModule";

    /**
     * Wrapper so the model is carried under the userModel name rather than as the result object
     * itself.
     */
    public static class UserInfoResult {
        @SerializedName("userModel")
        public UserInfoModel userModel;
    }

    /**
     * Identical to getUserInfo: it calls the same service method, so no tourist-specific lookup
     * happens here.
     */
    public void getTouristUserInfo(BridgeCallback.ResultCallback callback) {
        UserInfoService userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
        UserInfoResult result = new UserInfoResult();
        result.userModel = userInfoService.getUserInfo();
        callback.onResult(new BridgeResult(result).toString());
    }

    public void getUserInfo(BridgeCallback.ResultCallback callback) {
        UserInfoService userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
        UserInfoResult result = new UserInfoResult();
        result.userModel = userInfoService.getUserInfo();
        callback.onResult(new BridgeResult(result).toString());
    }

    public void logout(final BridgeCallback.ResultCallback callback) {
        GSCPubCommon.getInstance().logout(new CallbackListener() {
            @Override
            public void onError(BSGameSdkError e) {
                // onError and onFailed are handled identically, each wrapping the received error
                // object in a BridgeResult.
                callback.onResult(new BridgeResult(e).toString());
            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {
                callback.onResult(new BridgeResult(bsGameSdkError).toString());
            }

            @Override
            public void onSuccess(Bundle bundle) {
                // Success reports only the "tips" string from the result bundle; other bundle
                // entries are not forwarded.
                callback.onResult(new BridgeResult(bundle.getString("tips")).toString());
            }
        });
    }
}
