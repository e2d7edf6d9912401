/*
 * Sends a password-reset-style login request for a one-time code to a fixed endpoint through
 * BaseRequest.execute, and reports the outcome to the caller's MvpCallback. getUrls supplies the
 * base hosts from the shared GSCBaseConfig singleton. The anonymous ApiCallback2 turns each HTTP
 * result into one onSuccess or onFailure, always followed by onComplete. Host problems and line
 * switches are written back into that same shared config, so later requests that read it see the
 * change.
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
 * 动态码登录请求
 */
public class LoginOtpPresenter extends BaseRequest {
    /**
     * Consulted by PatchProxy.proxy at the top of each method; when the proxy reports the call as
     * supported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 7102, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }

        // Returns the same shared list that the callbacks below mark and replace.
        return GSCBaseConfig.getInstance().getBaseUrls();
    }

    public void requestLoginOtp(Map<String, Object> reqMap, final MvpCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{reqMap, callback}, this, changeQuickRedirect, false, 7101, new Class[]{Map.class, MvpCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The request map is passed through unchanged, and the path is joined to a host that
        // BaseRequest picks from getUrls.
        execute(reqMap, "/api/external/login/otp/v3", new ApiCallback2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7103, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A non-JSON response marks the current host as invalid
                if (!CommonTools.checkIsJSONObject(response)) {
                    // The host key keeps only the scheme and host, so any port or path in the
                    // request URL is dropped before markUrlInvalid matches it.
                    GSCBaseConfig.getInstance().markUrlInvalid(GSCBaseConfig.getInstance().getBaseUrls(), request.url().scheme() + "://" + request.url().host());
                    // The same fixed code goes in as both the numeric code and, as text, the
                    // formatted message.
                    callback.onFailure(ErrorMessages.format("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }

                // Runs after either branch, so the caller sees exactly one outcome and then
                // completion.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 7104, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The text comes from ErrorMessages.fromException rather than the raw exception
                // message, and completion again follows the failure.
                callback.onFailure(ErrorMessages.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> urls, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{urls, state}, this, changeQuickRedirect, false, 7105, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The reported line list is copied into a new LinkedList before it replaces the
                // shared base URLs; state is ignored.
                GSCBaseConfig.getInstance().updateUrls(GSCBaseConfig.getInstance().getBaseUrls(), new LinkedList<>(urls));
            }
        });
    }
}
