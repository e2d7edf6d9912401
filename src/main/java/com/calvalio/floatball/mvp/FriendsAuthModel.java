package com.calvalio.floatball.mvp;

import com.calvalio.base.ErrorHelper;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseRequest;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.exception.HttpException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;

/**
 * The friends-relationship authorization service on the float ball's host: a grant
 * (CommonInterface.BILI_FRIENDS_AUTH), query or revoke for the player given. A JSON reply goes to
 * onSuccess as it came; one that is not JSON fails with -10001. Every outcome ends with onComplete.
 */
public class FriendsAuthModel extends BaseRequest {
    @Override
    public List<String> getUrls() {
        // A single host, so a failure has no other line to try.
        return Collections.singletonList(CommonInterface.HOST_FLOAT_BALL);
    }

    public void execute(String path, UserInfoModel user, final RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // user must not be null; its uid and access_key are sent as given.
        params.put("uid", user.uid);
        params.put("access_key", user.access_key);
        execute(params, path, new ApiCallback2<String>() {
            @Override
            public void onError(Request request, HttpException e) {
                // The message comes from the exception, and the code from its error code.
                callback.onFailure(ErrorHelper.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String response) {
                if (!CommonTools.checkIsJSONObject(response)) {
                    // The code goes both as text ("-10001") and as a number, with empty messages.
                    callback.onFailure(ErrorHelper.fromFields("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                callback.onComplete();
            }
        });
    }
}
