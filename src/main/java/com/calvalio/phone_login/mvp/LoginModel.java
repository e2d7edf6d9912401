package com.calvalio.phone_login.mvp;

import com.calvalio.base.ErrorMessageUtil;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.mvp.BaseRequest;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;

/** Login with a token the user already holds (USER_TOKEN_OAUTH_LOGIN), on the API lines, handled as the other login requests. */
public class LoginModel extends BaseRequest {
    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getApiUrls();
    }

    public void execute(Map<String, Object> params, final RequestCallback<String> callback) {
        execute(params, CommonInterface.USER_TOKEN_OAUTH_LOGIN, new ApiCallback2<String>() {
            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorMessageUtil.getErrorMessage(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String response) {
                if (!CommonTools.checkIsJSONObject(response)) {
                    GSCBaseConfig.getInstance().markBadHost(getUrls(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorMessageUtil.pickMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> origins, SwitchState switchState) {
                GSCBaseConfig.getInstance().updateUrls(getUrls(), new LinkedList<>(origins));
            }
        });
    }
}
