/*
 * Posts a config request to the common line list held by GSCBaseConfig and reduces the reply to
 * ModelCallback events. postConfig only adapts the caller's ApiCallback2 and forwards every event.
 * execute adds a JSON-object check and always ends with onComplete. No timeout or switch count is
 * passed here.
 */
package com.jallevan.model;

import com.calvalio.base.ErrorUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;

// model类
public class ConfigModel {

    public final void postConfig(Map<String, Object> requestBody, String api,
                            ApiCallback2 callback) {
        // The line list is read from GSCBaseConfig each time a request starts.
        CommonInterface.requestPost(requestBody, GSCBaseConfig.getInstance().getCommonNetList(), api,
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

    public void execute(String api, Map<String, Object> requestBody,
                          final ModelCallback<String> callback) {

        postConfig(requestBody, api, new ApiCallback2<String>() {
            @Override
            public void onSuccess(Request request, String rspString) {
                // A reply that fails the JSON-object check maps to failure code -10001, with a
                // message built from that code; an accepted reply is passed on as raw text.
                if (!CommonTools.checkIsJSONObject(rspString)) {
                    callback.onFailure(ErrorUtils.formatErrorMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(rspString);
                }
                // Runs after both branches, and also after errors below, so callers get one
                // completion per response.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorUtils.getErrorMessage(e), e.getErrorCode());
                callback.onComplete();
            }

            // Line switches are ignored here: nothing is saved and the ModelCallback is not told.
            @Override
            public void switchLines(List<String> uri, SwitchState removeReq) {

            }
        });

    }

}
