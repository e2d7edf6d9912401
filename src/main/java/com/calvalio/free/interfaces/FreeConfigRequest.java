/*
 * Requests the free-flow config from the config host list and maps the outcome onto
 * RequestCallback, calling onComplete after every result. When the base request reports fallback
 * hosts, they replace the config host list. When a reply is not a JSON object, the host that
 * served it is marked failed and -10001 is reported.
 */
package com.calvalio.free.interfaces;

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

/**
 * config请求
 */
public class FreeConfigRequest extends BaseRequest {

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getConfigUrls();
    }

    public void execute(Map<String, Object> postParams, final RequestCallback<String> callback) {
        execute(postParams, "/api/config", "/api/verify_channel", new ApiCallback2() {
            @Override
            public void onError(Request request, HttpException error) {
                callback.onFailure(ErrorMessageUtils.getErrorMessage(error), error.getErrorCode());
                callback.onComplete();
            }
            @Override
            public void onSuccess(Request request, Object result) {
                onSuccess(request, (String) result);
            }

            @Override
            public void switchLines(List<String> fallbackHosts, SwitchState state) {
                // The fallback hosts are copied into a new LinkedList, so the config holds its own
                // list rather than the one the library passed in.
                GSCBaseConfig.getInstance().switchUrls(GSCBaseConfig.getInstance().getConfigUrls(), new LinkedList<>(fallbackHosts));
            }

            public void onSuccess(Request request, String result) {
                if (!CommonTools.checkIsJSONObject(result)) {
                    // The host is rebuilt from scheme and host alone; HttpUrl.host() drops any
                    // port and the path, so only that form is handed to markFailedHost.
                    GSCBaseConfig.getInstance().markFailedHost(GSCBaseConfig.getInstance().getConfigUrls(),request.url().scheme()+"://"+request.url().host());
                    callback.onFailure(ErrorMessageUtils.buildErrorMessage("", "", String.valueOf(-10001)), -10001);
                }else{
                    callback.onSuccess(result);
                }
                callback.onComplete();
            }
        });
    }
}
