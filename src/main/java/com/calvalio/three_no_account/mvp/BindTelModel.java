/*
 * Sends the phone-binding request to /api/external/bind/tel/v3 against the base URLs held by the
 * GSCBaseConfig singleton. It turns the transport's callbacks into calls on the caller's
 * RequestCallback. The inherited execute takes the request map, the path and an ApiCallback2. That
 * callback reports unreachable hosts back to GSCBaseConfig, rejects bodies that are not a JSON
 * object, and otherwise passes the raw string through. Both the success and the error handler call
 * onComplete after the result call, so the caller can rely on it to tear down progress UI. Each
 * method first asks PatchProxy.proxy and returns early when its result reports isSupported.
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

public class BindTelModel extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7567, new Class[0], List.class);
        if (patch.isSupported) {
            return (List<String>) patch.result;
        }
        // The list is read from GSCBaseConfig each time this is asked for, rather than stored in
        // this object.
        return GSCBaseConfig.getInstance().getBaseUrls();
    }

    public void execute(Map<String, Object> data, final RequestCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7566, new Class[]{Map.class, RequestCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(data, "/api/external/bind/tel/v3", new ApiCallback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void switchLines(List<String> unAvailableUrls, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{unAvailableUrls, state}, this, changeQuickRedirect, false, 7570, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The unavailable URLs are copied into a new LinkedList before they go to
                // switchUrls, so the config receives a list separate from the one the transport
                // passed in.
                GSCBaseConfig.getInstance().switchUrls(GSCBaseConfig.getInstance().getBaseUrls(), new LinkedList<>(unAvailableUrls));
            }

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7568, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!CommonTools.checkIsJSONObject(response)) {
                    // a non-JSON body marks the responding host as failing
                    GSCBaseConfig.getInstance().markUrlFailed(GSCBaseConfig.getInstance().getBaseUrls(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorMessageUtils.buildMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                // Runs after either branch, so the caller's completion step follows its success or
                // failure call once per response.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 7569, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The numeric code comes from the exception itself, and the message text is built
                // by ErrorMessageUtils from that same exception.
                callback.onFailure(ErrorMessageUtils.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, Object object) {
                if (PatchProxy.proxy(new Object[]{request, object}, this, changeQuickRedirect, false, 7571, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An Object-typed result is cast to String and routed to the String handler. A
                // non-String object would raise ClassCastException here.
                onSuccess(request, (String) object);
            }
        });
    }
}
