/*
 * Downloads the hot configuration JSON from a single fixed CDN base and reports the body through a
 * RequestCallback<String>. Unlike the other presenters, it marks no host as failed and does not
 * handle line switches. A body that is not a JSON object is reported as failure -10001 and an
 * HttpException with its own code, each followed by onComplete.
 */
package com.calvalio.config.interfaces;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorHelper;
import com.calvalio.base.mvp.BaseRequest;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.exception.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;

public class HotConfigPresenter extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public void execute(Map<String, Object> requestParams, final RequestCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{requestParams, callback}, this, changeQuickRedirect, false, 5748, new Class[]{Map.class, RequestCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses executeGet rather than execute, and passes no timeout or switch count.
        executeGet(requestParams, "/gamesdk/sdkHotConfig_v2.json", new ApiCallback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Request request, Object response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 5752, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess(request, (String) response);
            }

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 5750, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An invalid body is reported as -10001 without calling markHostFailed; the list
                // from getUrls is rebuilt on each call anyway.
                if (!CommonTools.checkIsJSONObject(response)) {
                    callback.onFailure(ErrorHelper.fromFields("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 5751, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // onComplete runs after onFailure here, as on the success path, so callers can
                // release state in one place.
                callback.onFailure(ErrorHelper.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5749, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A new one-element list is built on each call, so callers may modify it without affecting
        // later requests.
        List<String> list = new ArrayList<String>();
        list.add("https://cdn.example");
        return list;
    }
}
