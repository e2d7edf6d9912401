/*
 * Sends can-pay parameters to the /api/client/can_pay path on the base URLs held by GSCBaseConfig
 * and adapts the HTTP callback to RequestCallback. Every outcome calls onComplete first, then
 * either onFailure with a message and code or onSuccess with the raw body. A body that is not a
 * JSON object counts as a bad host: it is reported and failed with code -10001. Line switches are
 * written back to the shared config.
 */
package com.calvalio.minor_anti_pay.mvp;

import com.calvalio.base.ErrorMessageHelper;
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
 * @desc: Feature - AntiPay - CanPay - Request
 */
public class CanPayRequest extends BaseRequest {

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getApiUrls();
    }

    public void execute(Map<String, Object> params, final RequestCallback<String> callback) {
        execute(params, "/api/client/can_pay", new ApiCallback2<String>() {
            @Override
            public void onError(Request request, HttpException e) {
                callback.onComplete();
                callback.onFailure(ErrorMessageHelper.fromHttpException(e), e.getErrorCode());
            }

            @Override
            public void switchLines(List<String> urls, SwitchState state) {
                // new LinkedList copies urls, so later changes to the caller's list do not reach
                // the stored switched list.
                GSCBaseConfig.getInstance().setSwitchedUrls(GSCBaseConfig.getInstance().getApiUrls(), new LinkedList<String>(urls));
            }

            @Override
            public void onSuccess(Request request, String response) {
                callback.onComplete();
                // A body that is not a JSON object: report the host and fail
                if (!CommonTools.checkIsJSONObject(response)) {
                    String httpUrl = request.url().scheme() + "://" + request.url().host();
                    List<String> baseUrls = GSCBaseConfig.getInstance().getApiUrls();
                    GSCBaseConfig.getInstance().reportBadHost(baseUrls, httpUrl);
                    // Empty server and message fields leave the message to ErrorMessageHelper's
                    // handling of code -10001 alone.
                    callback.onFailure(ErrorMessageHelper.fromServerResponse("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
            }
        });
    }
}
