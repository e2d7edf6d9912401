/*
 * Sends a POST to the config-init endpoint through CommonInterface and turns the raw reply into
 * ModelCallback events. postShareConfig only adapts the caller's callback, passing success, error
 * and line-switch events on unchanged. execute adds a JSON check and a completion signal on top.
 * Line switches are saved in GSCBaseConfig and are not passed to the model callback.
 */
package com.dorrelix.model;

import com.calvalio.base.ErrorUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.dorrelix.net.ShareCDNConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;

/**
 * Same flow as the jallevan model, but it uses the share CDN line list, plus its own timeout and
 * switch count for config init.
 */
public class ConfigModel {

    /**
     * Reads the line list, timeout and switch count from ShareCDNConfig.shareConfig() on every
     * call, so changes made there take effect on the next request.
     */
    public final void postShareConfig(Map<String, Object> requestBody, String api,
                            ApiCallback2 callback) {
        CommonInterface.requestPost(requestBody, ShareCDNConfig.shareConfig().currentCommonNetList(), api,
                ShareCDNConfig.shareConfig().getConfigInitTimeout(),
                ShareCDNConfig.shareConfig().getConfigInitSwitchTimes(),
                new ApiCallback2<String>() {
                    @Override
                    public void onSuccess(Request requestInfo, String responseBody) {
                        callback.onSuccess(requestInfo, responseBody);
                    }

                    @Override
                    public void switchLines(List<String> uri, SwitchState removeReq) {
                        callback.switchLines(uri, removeReq);
                    }

                    @Override
                    public void onError(Request request, HttpException e) {
                        callback.onError(request, e);
                    }
                });

    }

    /**
     * Each response ends with exactly one onSuccess or onFailure, followed by onComplete; a line
     * switch triggers neither.
     */
    public void execute(String api, Map<String, Object> requestBody, final ModelCallback<String> callback) {

        postShareConfig(requestBody, api, new ApiCallback2<String>() {
            @Override
            public void onSuccess(Request request, String rspString) {
                // A body that fails the JSON-object check is reported as a failure with code
                // -10001, and its message is built from that code as a string.
                if (!CommonTools.checkIsJSONObject(rspString)) {
                    callback.onFailure(ErrorUtils.formatErrorMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(rspString);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorUtils.getErrorMessage(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> uri, SwitchState removeReq) {
                // Copies the new line list into a LinkedList and saves it under GSCBaseConfig's
                // current net-line key.
                GSCBaseConfig.getInstance().saveNetLines(GSCBaseConfig.getInstance().getNetLineKey(), new LinkedList<>(uri));
            }
        });

    }

}
