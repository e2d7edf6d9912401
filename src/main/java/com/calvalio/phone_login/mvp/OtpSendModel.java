/*
 * Sends the request for a one-time code. execute passes the given parameters to the OTP send
 * endpoint through BaseRequest and turns the ApiCallback2 result into calls on the caller's
 * RequestCallback. Transport errors become onFailure with the exception's message and code. A body
 * that is not a JSON object becomes onFailure with code -10001, after its host is marked bad. A
 * JSON body is passed on unchanged. Each path through the adapter ends with onComplete, so callers
 * can hide progress UI there. Host lists come from the shared GSCBaseConfig, which switchLines
 * also rewrites.
 */
package com.calvalio.phone_login.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorMessageUtil;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.BaseRequest;
import com.calvalio.base.mvp.RequestCallback;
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

public class OtpSendModel extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(Map<String, Object> map, final RequestCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, 6422, new Class[]{Map.class, RequestCallback.class},
                Void.TYPE).isSupported) {
            return;
        }
        execute(map, "/api/external/otp/send/v3", new ApiCallback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onError(Request request, HttpException exception) {
                if (!PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 6425, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    callback.onFailure(ErrorMessageUtil.getErrorMessage(exception), exception.getErrorCode());
                    callback.onComplete();
                }
            }

            // Copies the supplied lines into a new LinkedList before handing them to
            // GSCBaseConfig, together with the current API URL list, so later changes to the
            // caller's list do not reach the config.
            public void switchLines(List<String> list, SwitchState switchState) {
                if (!PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 6426, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    GSCBaseConfig.getInstance().updateUrls(GSCBaseConfig.getInstance().getApiUrls(), new LinkedList(list));
                }
            }

            public void onSuccess(Request request, String str) {
                if (!PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 6424, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    if (!CommonTools.checkIsJSONObject(str)) {
                        // A non-JSON answer marks the responding host as bad
                        GSCBaseConfig.getInstance().markBadHost(GSCBaseConfig.getInstance().getApiUrls(), request.url().scheme() + "://" + request.url().host());
                        // Both message sources are empty, so pickMessage works from the code
                        // -10001 alone; the same number goes out as the failure code.
                        callback.onFailure(ErrorMessageUtil.pickMessage("", "", String.valueOf(-10001)), -10001);
                    } else {
                        callback.onSuccess(str);
                    }
                    callback.onComplete();
                }
            }

            // This untyped overload forwards to the String overload, so the body must be a String
            // or the cast throws ClassCastException.
            public void onSuccess(Request request, Object obj) {
                if (!PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 6427, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    onSuccess(request, (String) obj);
                }
            }
        });
    }

    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6423, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Base URLs come from the shared config, the same list that switchLines updates and that
        // markBadHost reports against.
        return GSCBaseConfig.getInstance().getApiUrls();
    }
}
