/*
 * Sends a GET to the force-update endpoint on the force-update host list and turns the outcome
 * into RequestCallback calls. A transport error becomes onFailure with the error's message and
 * code. A body that is not a JSON object becomes onFailure with code -10001. A JSON object body is
 * passed to onSuccess unchanged. Each of these three paths ends with onComplete, after the result
 * call.
 */
package com.calvalio.force_update.mvp;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.mvp.BaseRequest;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.exception.HttpException;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;

/**
 * 强制更新请求
 */
public class ForceUpdateRequest extends BaseRequest{
    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.forceUpdateUrls;
    }

    public void execute(Map<String, Object> postParams, final RequestCallback<String> callback) {
        executeGet(postParams, CommonInterface.FORCE_UPDATE, new ApiCallback2() {
            @Override
            public void onError(Request request, HttpException error) {
                callback.onFailure(ErrorMessageUtils.getErrorMessage(error), error.getErrorCode());
                callback.onComplete();
            }
            @Override
            public void onSuccess(Request request, Object result) {
                // The library hands the body over as an Object; the cast expects a String and
                // forwards it to the typed overload below.
                onSuccess(request, (String) result);
            }
            public void onSuccess(Request request, String result) {
                if (!CommonTools.checkIsJSONObject(result)) {
                    // -10001 is the code used for a reply that arrived but is not a JSON object;
                    // callers receive it both as errCode and inside the built message.
                    callback.onFailure(ErrorMessageUtils.buildErrorMessage("", "", String.valueOf(-10001)), -10001);
                }else{
                    callback.onSuccess(result);
                }
                callback.onComplete();
            }
        });
    }
}
