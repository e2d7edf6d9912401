/*
 * Sends the login request to a fixed API path through BaseRequest, using the base config's API
 * origins, and turns the HTTP callbacks into RequestCallback calls. An HTTP error becomes
 * onFailure with the exception's error code; a reply that is not a JSON object marks its origin
 * failed and reports code -10001; a JSON object reply is passed on as an unparsed string.
 * onComplete follows onFailure or onSuccess on every path. switchLines hands the new origin list
 * to the config.
 */
package com.calvalio.account_login.mvp;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.GSCBaseConfig;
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

public class AccountLoginModel extends BaseRequest {
    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getApiUrls();
    }

    public void execute(Map<String, Object> params, final RequestCallback<String> callback) {
        execute(params, "/api/external/login/v3",
                new ApiCallback2<String>() {
                    @Override
                    public void onError(Request request, HttpException e) {
                        callback.onFailure(ErrorMessageUtils.fromHttpException(e), e.getErrorCode());
                        callback.onComplete();
                    }

                    @Override
                    public void onSuccess(Request request, String response) {
                        if (!CommonTools.checkIsJSONObject(response)) {
                            // 返回的不是json数据
                            GSCBaseConfig.getInstance().onOriginFailed(GSCBaseConfig.getInstance().getApiUrls(),
                                    request.url().scheme() + "://" +request.url().host());
                            callback.onFailure(ErrorMessageUtils.build("", "", String.valueOf(-10001)), -10001);
                        } else {
                            callback.onSuccess(response);
                        }
                        callback.onComplete();
                    }

                    @Override
                    public void switchLines(List<String> origins, SwitchState switchState) {
                        // The origins are copied into a new LinkedList before being handed to the
                        // config.
                        GSCBaseConfig.getInstance().switchOrigins(GSCBaseConfig.getInstance().getApiUrls(), new LinkedList<String>(origins));
                    }
                });
    }
}
