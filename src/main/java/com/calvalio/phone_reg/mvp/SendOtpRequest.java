/*
 * Requests an SMS verification code and maps the raw reply onto the RequestCallback sequence. A
 * JSON-object body is passed to onSuccess, while a non-JSON body or an HTTP error goes to
 * onFailure, and onComplete always follows. Non-JSON bodies also report the serving host to
 * GSCBaseConfig. Line-switch notices forward a new list to GSCBaseConfig together with the base
 * URL list that getUrls returns.
 */
package com.calvalio.phone_reg.mvp;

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

public class SendOtpRequest extends BaseRequest {

    /**
     * 获取短信验证码
     *
     * @param params   参数
     * @param callback 回调
     */
    public void execute(final Map<String, Object> params, final RequestCallback<String> callback) {
        execute(params, "/api/external/otp/send/v3", new ApiCallback2<String>() {
            @Override
            public void onSuccess(Request request, String s) {
                // A non-JSON body counts as a failure with the fixed code -10001. The host is
                // reported as scheme plus "://" plus host, without port or path.
                if (!CommonTools.checkIsJSONObject(s)) {
                    GSCBaseConfig.getInstance().reportInvalidHost(GSCBaseConfig.getInstance().getBaseUrls(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorMessageUtils.getServerErrorMessage(
                            "",
                            "",
                            String.valueOf(-10001)
                    ), -10001);

                } else {
                    callback.onSuccess(s);
                }
                // This is called after success and after failure alike, so the presenter's dialog
                // is hidden either way.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                // Both the message text and the numeric code come from the same HttpException.
                callback.onFailure(ErrorMessageUtils.getHttpErrorMessage(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> balancedList, SwitchState switchState) {
                // The balanced list is copied into a fresh LinkedList before it is passed to
                // switchUrls.
                List<String> urlList = new LinkedList<String>(balancedList);
                GSCBaseConfig.getInstance().switchUrls(GSCBaseConfig.getInstance().getBaseUrls(), urlList);
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getBaseUrls();
    }
}
