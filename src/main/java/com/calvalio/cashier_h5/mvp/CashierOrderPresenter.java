/*
 * Sends a pay-order creation request through the inherited execute method and follows a
 * backup-server redirect found in the response. createPayOrder fills backupUrls, which getUrls
 * hands back, so the list is set before execute runs. A reply that is not a JSON object marks its
 * host as failed in the shared config and is reported as a failure. A JSON reply whose code is
 * 800011 and names an unvisited backup server starts the same request again on those servers.
 * visitedUrls lives on the instance, so each backup string is followed at most once per presenter.
 */
package com.calvalio.cashier_h5.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.CodeModel;
import com.calvalio.base.mvp.BaseRequest;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;

public class CashierOrderPresenter extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 已请求域名列表
     */
    public ArrayList<String> visitedUrls = new ArrayList<>();

    /**
     * Whenever PatchProxy reports the call as supported, its result replaces this body; otherwise
     * this is a linear scan of visitedUrls.
     */
    public final boolean isUrlVisited(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 5589, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (visitedUrls.contains(url)) {
            return true;
        } else {
            return false;
        }
    }

    public final void addVisitedUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 5588, new Class[]{String.class}, void.class).isSupported) {
            return;
        } else {
            visitedUrls.add(url);
        }
    }

    /**
     * Returned by getUrls as this exact list, not a copy, and refilled at the start of every
     * createPayOrder call.
     */
    public LinkedList<String> backupUrls=new LinkedList<String>();

    @Override public List<String> getUrls() {
        return backupUrls;
    }



    public void createPayOrder(final Map<String, Object> data,  LinkedList<String> domainlist,final RequestCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{data, domainlist, callback}, this, changeQuickRedirect, false, 5587, new Class[]{Map.class, LinkedList.class, RequestCallback.class}, void.class).isSupported) {
            return;
        }
        // Starts from the config's server URLs; a non-empty domainlist then replaces them
        // entirely, so a null or empty list falls back to the config.
        backupUrls.clear();
        backupUrls.addAll(GSCBaseConfig.getInstance().getServerUrls());
        if (domainlist!=null&&domainlist.size()>0){
            backupUrls.clear();
            backupUrls.addAll(domainlist);
        }
        execute(data, "/api/client/add.pay.order", new ApiCallback2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Request request, String content) {
                if (PatchProxy.proxy(new Object[]{request, content}, this, changeQuickRedirect, false, 5592, new Class[]{Request.class, String.class}, void.class).isSupported) {
                    return;
                }
                if (!CommonTools.checkIsJSONObject(content)) {
                    GSCBaseConfig config = GSCBaseConfig.getInstance();
                    LinkedList urls = config.getServerUrls();
                    config.markUrlFailed(urls, request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorUtils.buildError("", "", String.valueOf(-10001)), -10001);
                } else {
                    try {
                        CodeModel mode = (CodeModel) new Gson().fromJson(content, CodeModel.class);
                        // Every condition must hold to redirect: a parsed model, code 800011, a
                        // non-empty backup_server, and a string not already recorded, which stops
                        // endless redirect loops.
                        if (mode != null && TextUtils.equals(String.valueOf(800011), mode.code) && !TextUtils.isEmpty(mode.backup_server) && !isUrlVisited(mode.backup_server)) {
                            addVisitedUrl(mode.backup_server);
                            LinkedList<String> list = CommonTools.parseUrlList(mode.backup_server);
                            // If the string parses to no URLs, control falls through and the
                            // original content is delivered as a success.
                            if (list != null && list.size() > 0) {
                                // retry on the backup servers; that request reports the result
                                createPayOrder(data, list, callback);
                                return;
                            }
                        }
                    } catch (Throwable th) {
                    }
                    // Also reached when Gson throws, since the empty catch swallows it.
                    callback.onSuccess(content);
                }
                // Skipped on the redirect path because of the early return, so onComplete fires
                // once, from the final request.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 5593, new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                // Errors are reported without any retry on backup servers.
                callback.onFailure(ErrorUtils.parseError(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{list, state}, this, changeQuickRedirect, false, 5594, new Class[]{List.class, SwitchState.class}, void.class).isSupported) {
                    return;
                }
                // Overwrites the shared config's URLs with a fresh LinkedList built from the list
                // the request layer supplies.
                GSCBaseConfig config = GSCBaseConfig.getInstance();
                LinkedList urls = config.getServerUrls();
                config.updateUrls(urls, new LinkedList(list));
            }
        });
    }
}
