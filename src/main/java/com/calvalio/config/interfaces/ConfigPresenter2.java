/*
 * Fetches configuration from the config endpoint over GSCBaseConfig's config URL list and reports
 * the raw JSON text through a RequestCallback<String>. A body that is not a JSON object marks the
 * responding host failed for the config list and reports failure -10001, while an HttpException
 * reports its own error code. onComplete follows either outcome. A line switch rewrites the config
 * URL list that getUrls returns.
 */
package com.calvalio.config.interfaces;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.BaseSettings;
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

public class ConfigPresenter2 extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ConfigPresenter2() {
    }
    @Override
    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5754, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Reads the config URL list; the same list is passed to markHostFailed and updateUrls
        // below, so those changes shape the next call.
        return GSCBaseConfig.getInstance().getConfigUrls();
    }

    public void execute(Map<String, Object> requestParams, final RequestCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{requestParams, callback}, this, changeQuickRedirect, false, 5753, new Class[]{Map.class, RequestCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike token renewal, this request passes its own timeout taken from BaseSettings at call
        // time; the slot after it is the line switch count (-1: each line once).
        execute(requestParams, "/api/external/config/v3", BaseSettings.getInstance().getConfigConnectTimeout(), -1, new ApiCallback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Request request, Object response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 5758, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Narrows to the String overload; a response that is not a String would throw
                // ClassCastException here.
                onSuccess(request, (String) response);
            }

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 5755, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 非法json则切域名
                if (!CommonTools.checkIsJSONObject(response)) {
                    // Only the scheme and host of the request are recorded as failed, joined by
                    // "://"; the port and path are dropped.
                    GSCBaseConfig.getInstance().markHostFailed(GSCBaseConfig.getInstance().getConfigUrls(), request.url().scheme() + "://" + request.url().host());
                    // -10001 is both the error code string inside the error object and the numeric
                    // code argument, so callers can test either.
                    callback.onFailure(ErrorHelper.fromFields("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 5756, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The failure code comes from the exception itself, not from a fixed value.
                callback.onFailure(ErrorHelper.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> hosts, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{hosts, switchState}, this, changeQuickRedirect, false, 5757, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A LinkedList copy of the hosts is stored, keeping the list passed in independent
                // of the config URLs.
                GSCBaseConfig.getInstance().updateUrls(GSCBaseConfig.getInstance().getConfigUrls(), new LinkedList<>(hosts));
            }
        });
    }
}
