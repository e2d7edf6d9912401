/*
 * Fetches the share configuration with a GET to the ShareConstant.SHARE path and reports the raw
 * JSON text through a ModelCallback. getShareConfig wraps CommonInterface.requestGet, using the
 * line list, timeout and switch count from ShareCDNConfig.shareConfig(), and passes all three
 * callbacks on unchanged. execute supplies the fixed path, checks the body and saves switched
 * lines in GSCBaseConfig.
 */
package com.dorrelix.model;

import com.calvalio.base.ErrorUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.dorrelix.net.ShareCDNConfig;
import com.dorrelix.net.ShareConstant;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

import unnamed.ApiCallback2;

public class ShareConfigModel {

    /**
     * Sends no body; only the path and the share CDN settings go to requestGet.
     */
    public final void getShareConfig(String api,
                            ApiCallback2 callback) {
        CommonInterface.requestGet(ShareCDNConfig.shareConfig().currentCommonNetList(), api,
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
     * Takes no parameters, since the path is always ShareConstant.SHARE.
     */
    public void execute(final ModelCallback<String> callback) {

        getShareConfig(ShareConstant.SHARE, new ApiCallback2<String>() {
            @Override
            public void onSuccess(Request request, String rspString) {
                // A body that fails the JSON-object check becomes onFailure with code -10001; in
                // both cases onComplete runs next.
                if (!CommonTools.checkIsJSONObject(rspString)) {
                    callback.onFailure(ErrorUtils.formatErrorMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(rspString);
                }
                callback.onComplete();
            }
            @Override
            public void onError(Request request, HttpException e) {
                // Transport errors keep the library's error code, take their message from
                // ErrorUtils, and then complete.
                callback.onFailure(ErrorUtils.getErrorMessage(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> uri, SwitchState removeReq) {
                // Switched lines are saved in GSCBaseConfig under its net-line key, not in
                // ShareCDNConfig, and the ModelCallback is not told about them.
                GSCBaseConfig.getInstance().saveNetLines(GSCBaseConfig.getInstance().getNetLineKey(), new LinkedList<>(uri));
            }
        });

    }

}
