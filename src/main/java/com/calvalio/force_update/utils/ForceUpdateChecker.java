/*
 * Asks the server whether the given game version and game server require a forced update, and
 * reduces the answer to a boolean plus a bean. checkForceUpdate sends game_version and game_server
 * through ForceUpdateRequest. The anonymous RequestCallback parses the reply into ForceUpResp and
 * reports true with its data only when need_force_update equals 1. Request failure, a null body, a
 * parse exception or missing data all report false with a null bean, so callers cannot tell "no
 * update needed" from "check failed".
 */
package com.calvalio.force_update.utils;

import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.force_update.mvp.ForceUpBean;
import com.calvalio.force_update.mvp.ForceUpResp;
import com.calvalio.force_update.mvp.ForceUpdateRequest;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ForceUpdateChecker {

    public interface ForceUpdateCallback {
        void onResult(boolean success, ForceUpBean bean);
    }

    public void  checkForceUpdate(final ForceUpdateCallback callback,String gameVersion,String gameServer){
        Map<String,Object> postParams = new HashMap<>();
        postParams.put("game_version", gameVersion);
        postParams.put("game_server", gameServer);
        ForceUpdateRequest forceUpdateRequest = new ForceUpdateRequest();
        forceUpdateRequest.execute(postParams, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                parseResponse((String)result);
            }

            private void parseResponse(String result) {
                if (result == null){
                    callback.onResult(false, null);
                    return;
                }
                try {
                    ForceUpResp forceUpResp = new Gson().fromJson(result, ForceUpResp.class);
                    // Any value other than 1, for example 0 or 2, counts as no forced update.
                    if (forceUpResp != null && (forceUpResp.data != null) && (forceUpResp.data.need_force_update == 1)){
                        callback.onResult(true, forceUpResp.data);
                    }else {
                        callback.onResult(false, null);
                    }
                } catch (Exception e) {
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                callback.onResult(false, null);
            }

            // Nothing is left to do here, because onSuccess or onFailure has already delivered the
            // result.
            @Override
            public void onComplete() {

            }
        });
    }
}
