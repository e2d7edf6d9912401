/*
 * Asks the device-info host for third-party jump configuration and delivers it as a list of
 * ThirdPartyConfig. execute builds the POST body and sends it to a single fixed host. When the
 * response's data field is a JSON array, it unwraps that field with Gson. Unlike the other models
 * here, it never calls onComplete.
 */
package com.dorrelix.model;

import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.model.BaseRespModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Request;

import unnamed.ApiCallback2;

public class ThirdPartyConfigModel {

    /**
     * The checked exception comes from the charset-name overload of URLEncoder.encode; each call
     * creates a new random request_id.
     */
    public void execute(String oid, final ModelCallback<List<ThirdPartyConfig>> callback) throws UnsupportedEncodingException {
        java.util.Map<String, Object> oParams = new HashMap<>();
        oParams.put("oid", oid);
        // Stores the path URL-encoded, so "/api/config/jump" becomes "%2Fapi%2Fconfig%2Fjump".
        oParams.put("req_method",
                URLEncoder.encode("/api/config/jump", "UTF-8"));
        oParams.put("request_id", UUID.randomUUID().toString());
        CommonInterface.requestPost(oParams,Arrays.asList(CommonInterface.HOST_DEVICE_INFO), "/api/config/jump", new ApiCallback2<String>() {


            @Override
            public void onSuccess(Request request, String rspString) {
                if (CommonTools.checkIsJSONObject(rspString)) {
                    BaseRespModel respModel = new Gson().fromJson(rspString, BaseRespModel.class);
                    JsonElement data = null;
                    // Assigns data inside the condition; a null parsed body, null data, or data
                    // that is an object or a primitive all end in onFailure with an empty message
                    // and code -1.
                    if (respModel != null && (data = respModel.data) != null && data.isJsonArray()  ) {
                        List<ThirdPartyConfig> o = new Gson().fromJson(respModel.data,
                                new TypeToken<List<ThirdPartyConfig>>() {
                                }.getType());
                        callback.onSuccess(o);
                    }else{
                        callback.onFailure("",-1);
                    }
                }else{
                    callback.onFailure("",-1);
                }
            }

            @Override
            public void onError(Request request, HttpException e) {
                // Runs ApiCallback2's own error handling first, then passes on the raw exception
                // message and error code.
                super.onError(request, e);
                callback.onFailure(e.getMessage(),e.getErrorCode());
            }
        });

    }
}
