/*
 * Sends the token exchange request through BaseRequest and turns its callback into calls on a
 * RequestCallback. Errors become onFailure with the exception's message and code. A body that is
 * not a JSON object becomes onFailure with code -10001, and a JSON body is passed through
 * unchanged. Each path ends with onComplete. Unlike the OTP sender, it ignores line switches,
 * never marks hosts bad and targets a single fixed base address from getUrls rather than the
 * shared config list.
 */
package com.calvalio.phone_login.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorMessageUtil;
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

public class TokenExchangeModel extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(Map<String, Object> map, final RequestCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, 6414, new Class[]{Map.class, RequestCallback.class},
                Void.TYPE).isSupported) {
            return;
        }
        execute(map, "/float/user/token_exchange", new ApiCallback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onError(Request request, HttpException exception) {
                if (!PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 6417, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    callback.onFailure(ErrorMessageUtil.getErrorMessage(exception), exception.getErrorCode());
                    callback.onComplete();
                }
            }

            // Line-switch notices are ignored, so the address list from getUrls is never replaced.
            public void switchLines(List<String> list, SwitchState switchState) {
            }

            public void onSuccess(Request request, String str) {
                if (!PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 6416, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    if (!CommonTools.checkIsJSONObject(str)) {
                        // The code -10001 is both the lookup key for the message and the reported
                        // failure code; no host is marked bad here.
                        callback.onFailure(ErrorMessageUtil.pickMessage("", "", String.valueOf(-10001)), -10001);
                    } else {
                        callback.onSuccess(str);
                    }
                    callback.onComplete();
                }
            }

            // Forwards to the String overload, so a body that is not a String would fail the cast.
            public void onSuccess(Request request, Object obj) {
                if (!PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 6418, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    onSuccess(request, (String) obj);
                }
            }
        });
    }

    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6415, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A new one-element list is built on each call, so a caller that changes it does not
        // affect later requests.
        LinkedList<String> linkedList = new LinkedList<>();
        linkedList.add("https://line1-box-api.example/game");
        return linkedList;
    }
}
