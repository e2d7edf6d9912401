/*
 * Renews a token by sending the caller's parameters to the token renewal endpoint over the common
 * URL list, and reports the outcome through a RequestCallback<String>. A body that is not a JSON
 * object marks the responding host as failed in GSCBaseConfig and becomes failure -10001, while an
 * HttpException becomes a failure carrying its own error code. In both cases onComplete follows
 * the success or failure call. When the request layer switches lines, the new host list replaces
 * the common URLs in GSCBaseConfig, which getUrls reads on the next request.
 */
package com.calvalio.common_interface.interfaces;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorHelper;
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

/**
 * Token 续签
 */
public class TokenRenewalPresenter extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public List<String> getUrls() {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // shared common URL list.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5731, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return GSCBaseConfig.getInstance().getCommonUrls();
    }

    public void execute(Map<String, Object> requestParams, final RequestCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{requestParams, callback}, this, changeQuickRedirect, false, 5730, new Class[]{Map.class, RequestCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(requestParams, "/api/external/token.renewal/v3", new ApiCallback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Request request, Object response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 5735, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Routes the untyped callback to the String overload; the response is assumed to
                // be a String, otherwise this cast throws.
                onSuccess(request, (String) response);
            }

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 5732, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 非法json则切域名
                if (!CommonTools.checkIsJSONObject(response)) {
                    // The key passed is the request's scheme and host joined by "://", with no
                    // port or path.
                    GSCBaseConfig.getInstance().markHostFailed(GSCBaseConfig.getInstance().getCommonUrls(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorHelper.fromFields("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 5733, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(ErrorHelper.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> hosts, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{hosts, switchState}, this, changeQuickRedirect, false, 5734, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The hosts are copied into a new LinkedList before being handed over, so the
                // stored list is independent of the list passed in.
                GSCBaseConfig.getInstance().updateUrls(GSCBaseConfig.getInstance().getCommonUrls(), new LinkedList<>(hosts));
            }
        });
    }
}
