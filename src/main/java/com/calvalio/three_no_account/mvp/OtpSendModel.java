/*
 * Sends the OTP request to /api/external/otp/send/v3 on the base URLs from the GSCBaseConfig
 * singleton and reports the outcome through the caller's RequestCallback. The ApiCallback2 passed
 * to the inherited execute does three things. It hands unavailable hosts to
 * GSCBaseConfig.switchUrls, flags the host whose reply was not a JSON object, and forwards a valid
 * body unchanged as a string. Both the success handler and the error handler end by calling
 * onComplete, after the result call. Every method begins with PatchProxy.proxy and skips its body
 * when the result reports isSupported.
 */
package com.calvalio.three_no_account.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorMessageUtils;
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

    @Override
    public List<String> getUrls() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7590, new Class[0], List.class);
        if (patch.isSupported) {
            return (List<String>) patch.result;
        }
        // The URL list is fetched from the config singleton on every call instead of being kept as
        // a field.
        return GSCBaseConfig.getInstance().getBaseUrls();
    }

    public void execute(Map<String, Object> data, final RequestCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7589, new Class[]{Map.class, RequestCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(data, "/api/external/otp/send/v3", new ApiCallback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7591, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // CommonTools.checkIsJSONObject decides the branch. Any body it rejects, such as
                // an HTML error page, is treated as a failure even though the request returned.
                if (!CommonTools.checkIsJSONObject(response)) {
                    // a non-JSON body marks the responding host as failing
                    GSCBaseConfig.getInstance().markUrlFailed(GSCBaseConfig.getInstance().getBaseUrls(), request.url().scheme() + "://" + request.url().host());
                    // The caller receives the fixed code -10001 along with a message that
                    // ErrorMessageUtils builds from that code alone.
                    callback.onFailure(ErrorMessageUtils.buildMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                // Called after both branches, so the caller's completion step always comes after
                // its result call for a response.
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> unAvailableUrls, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{unAvailableUrls, state}, this, changeQuickRedirect, false, 7593, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A fresh LinkedList copy of the unavailable URLs is passed, together with the
                // current base URLs.
                GSCBaseConfig.getInstance().switchUrls(GSCBaseConfig.getInstance().getBaseUrls(), new LinkedList<>(unAvailableUrls));
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 7592, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The error code is taken from the HttpException, and the text from
                // ErrorMessageUtils.fromException.
                callback.onFailure(ErrorMessageUtils.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, Object object) {
                if (PatchProxy.proxy(new Object[]{request, object}, this, changeQuickRedirect, false, 7594, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The result is cast to String and handed to the String overload. A result that is
                // not a String throws ClassCastException.
                onSuccess(request, (String) object);
            }
        });
    }
}
