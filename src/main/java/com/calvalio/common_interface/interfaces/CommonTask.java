package com.calvalio.common_interface.interfaces;

import com.calvalio.base.ErrorHelper;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.BaseRequest;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;

/**
 * A POST of CommonPresenter's to the common lines, the way TokenRenewalPresenter does it: a reply
 * that is not a JSON object marks its host bad and fails with -10001; every path ends in onComplete
 * (CommonPresenter waits for it); a line switch is kept.
 */
public abstract class CommonTask extends BaseRequest {
    public abstract String path();

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getCommonUrls();
    }

    public void execute(Map<String, Object> params, final RequestCallback callback) {
        execute(params, path(), new ApiCallback2() {
            @Override
            public void onSuccess(Request request, String response) {
                if (!CommonTools.checkIsJSONObject(response)) {
                    GSCBaseConfig.getInstance().markHostFailed(getUrls(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorHelper.fromFields("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                callback.onFailure(ErrorHelper.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> hosts, SwitchState switchState) {
                GSCBaseConfig.getInstance().updateUrls(getUrls(), new LinkedList<>(hosts));
            }
        });
    }
}
