/*
 * Submits a password reset to a fixed endpoint through BaseRequest.execute and passes the result
 * to an MvpCallback. Hosts come from the GSCBaseConfig base URL list that getUrls returns. The
 * anonymous ApiCallback2 checks that a delivered body is a JSON object before treating it as
 * success. It marks a host invalid when the body is not a JSON object, and it replaces the shared
 * list when the HTTP layer switches lines. Every callback path ends with onComplete after a single
 * success or failure.
 */
package com.calvalio.pwd_forgot.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorMessages;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.BaseRequest;
import com.calvalio.base.mvp.MvpCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;

/**
 * 重置密码
 */
public class ResetPwdPresenter extends BaseRequest {
    /**
     * The proxy checks this slot before each method body; a supported result short-circuits the
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 7108, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }

        // Reads the singleton's base URL list, so host changes made by any request sharing the
        // config apply here too.
        return GSCBaseConfig.getInstance().getBaseUrls();
    }

    public void resetPassword(Map<String, Object> reqMap, final MvpCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{reqMap, callback}, this, changeQuickRedirect, false, 7107, new Class[]{Map.class, MvpCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's map is sent as is, and no validation of its contents happens in this class.
        execute(reqMap, "/api/external/reset/pwd/v3", new ApiCallback2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7109, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A non-JSON response marks the current host as invalid
                if (!CommonTools.checkIsJSONObject(response)) {
                    GSCBaseConfig.getInstance().markUrlInvalid(GSCBaseConfig.getInstance().getBaseUrls(), request.url().scheme() + "://" + request.url().host());
                    // A non-JSON body is reported as a failure with the fixed code, and the raw
                    // response is never passed on.
                    callback.onFailure(ErrorMessages.format("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }

                // Placed after the if/else so completion fires whether the body was accepted or
                // rejected.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 7110, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The exception's own message is forwarded unformatted, together with its error
                // code.
                callback.onFailure(exception.getMessage(), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> urls, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{urls, state}, this, changeQuickRedirect, false, 7111, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A fresh LinkedList holds the new lines, so later changes to the incoming list do
                // not reach the config through this reference.
                GSCBaseConfig.getInstance().updateUrls(GSCBaseConfig.getInstance().getBaseUrls(), new LinkedList<>(urls));
            }
        });
    }
}
