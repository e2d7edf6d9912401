/*
 * Requests a free-flow URL for the given parameters from the config host list and maps the outcome
 * onto RequestCallback, calling onComplete after every result. When the base request reports
 * fallback hosts, they replace the config host list, which is also the list FreeConfigRequest
 * uses. When a reply is not a JSON object, the serving host is marked failed and -10001 is
 * reported. A transport error passes its own message and code to onFailure.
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
 * 免流地址请求
 */
public class FreeUrlRequest extends BaseRequest {

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getConfigUrls();
    }

    public void execute(Map<String, Object> postParams, final RequestCallback<String> callback) {
        execute(postParams, "/api/free_flow/unicom/product/get_free_url", "/api/verify_channel", new ApiCallback2() {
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
                // The fallback list is copied into a new LinkedList before it is stored, so the
                // config does not keep the library's list.
                GSCBaseConfig.getInstance().switchUrls(GSCBaseConfig.getInstance().getConfigUrls(), new LinkedList<>(fallbackHosts));
            }

            public void onSuccess(Request request, String result) {
                if (!CommonTools.checkIsJSONObject(result)) {
                    // Only scheme and host identify the failed host; any port and the path are
                    // dropped. The next free-flow request and the next config request then see the
                    // same marked host.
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
