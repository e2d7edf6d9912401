/*
 * Loads app configuration and agreement settings, applying a locally cached copy first and
 * replacing it when the network returns a usable reply. Each method reads its KeyValueStore entry
 * into GSCBaseConfig and then sends a request. On success it updates both the GSCBaseConfig model
 * and the stored JSON. getConfig goes through the jallevan ConfigModel and uses its onComplete to
 * signal the caller, while getAgreementConfig calls CommonInterface directly and reports through
 * ModelCallback without onComplete.
 */
package com.jallevan.net;

import android.text.TextUtils;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.KeyValueStore;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.BaseRespModel;
import com.calvalio.base.model.ConfigAgreementResModel;
import com.calvalio.base.model.ConfigResModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.jallevan.model.ConfigModel;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.Request;

import unnamed.ApiCallback2;

//调用类
public class ConfigPresenter {

    //协议接口
    public static void getAgreementConfig(final ModelCallback<ConfigAgreementResModel> callback) throws UnsupportedEncodingException {
        // Applies the cached agreement before the request, so GSCBaseConfig holds a value even if
        // the network fails; a corrupt cache only prints a stack trace.
        try {
            String configAgreement = KeyValueStore.getInstance().getString("config_agreement");
            if (!TextUtils.isEmpty(configAgreement)) {
                ConfigAgreementResModel serviceAgreementRspModel = new Gson().fromJson(configAgreement, ConfigAgreementResModel.class);
                GSCBaseConfig.getInstance().setConfigAgreementResModel(serviceAgreementRspModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        java.util.Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("api_version", "1.0");
        requestBody.put("req_method", URLEncoder.encode("/api/agreement/config", "UTF-8"));
        requestBody.put("request_id", UUID.randomUUID().toString());
        // request_id is a fresh UUID and timestamp comes from GSCBaseConfig; both are sent as
        // strings.
        requestBody.put("timestamp", String.valueOf(GSCBaseConfig.getInstance().getTimestamp()));


        // Uses GSCBaseConfig's agreementNetList field rather than getCommonNetList().
        CommonInterface.requestPost(requestBody, GSCBaseConfig.getInstance().agreementNetList, "/api/agreement/config", new ApiCallback2<String>() {
            @Override
            public void onSuccess(Request request, String rspString) {
                try {
                    if (CommonTools.checkIsJSONObject(rspString)) {
                        BaseRespModel base = new Gson().fromJson(rspString, BaseRespModel.class);
                        if (base != null && base.data != null) {
                            ConfigAgreementResModel serviceAgreementRspModel = new Gson().fromJson(base.data, ConfigAgreementResModel.class);
                            GSCBaseConfig.getInstance().setConfigAgreementResModel(serviceAgreementRspModel);
                            // Stores only the data field as JSON text, which is the same shape the
                            // cache read above parses into ConfigAgreementResModel.
                            KeyValueStore.getInstance().putString("config_agreement", base.data.toString());
                            callback.onSuccess(serviceAgreementRspModel);
                        } else {
                            callback.onFailure("BaseRespModel is null", -1);
                        }
                    } else {
                        callback.onFailure("response is invalid", -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or storage exception becomes onFailure with code -1, so the
                    // callback still hears back once.
                    callback.onFailure(e.getMessage(), -1);
                }

            }

            @Override
            public void onError(Request request, HttpException e) {
                // Network errors leave the earlier cached agreement in place.
                callback.onFailure(e.getMessage(), e.getErrorCode());
            }
        });
    }

    /**
     * Calls inCallback.onSuccess("") once the request finishes, whether it succeeded or failed;
     * inCallback may be null.
     */
    public static void getConfig(final InCallback inCallback) {
        //初始化配置
        try {
            // Any throwable while reading the cached config is swallowed, leaving GSCBaseConfig as
            // it was.
            String config_s = KeyValueStore.getInstance().getString("config_s");
            if (!TextUtils.isEmpty(config_s)) {
                ConfigResModel result = new Gson().fromJson(config_s, ConfigResModel.class);
                GSCBaseConfig.getInstance().setConfigResModel(result);
            }
        } catch (Throwable throwable) {
        }

        java.util.Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("version", "3");

        new ConfigModel().execute("/api/external/config/v3", requestBody,
                new ModelCallback<String>() {
                    @Override
                    public void onSuccess(String rspString) {
                        try {
                            ConfigResModel result = new Gson().fromJson(rspString, ConfigResModel.class);
                            // Only code "0" replaces the model and the cache; any other code
                            // leaves the earlier cached config in effect.
                            if (TextUtils.equals("0", result.code)) {
                                GSCBaseConfig.getInstance().setConfigResModel(result);
                                KeyValueStore.getInstance().putString("config_s", rspString);
                            }
                        } catch (Throwable throwable) {
                            // If parsing or storing throws, the stored JSON is applied again.
                            String config_s = KeyValueStore.getInstance().getString("config_s");
                            if (!TextUtils.isEmpty(config_s)) {
                                ConfigResModel result = new Gson().fromJson(
                                        config_s, ConfigResModel.class);
                                GSCBaseConfig.getInstance().setConfigResModel(result);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // Reapplies the cached config, which is the same value loaded before the
                        // request.
                        String config_s = KeyValueStore.getInstance().getString("config_s");
                        if (!TextUtils.isEmpty(config_s)) {
                            ConfigResModel result = new Gson().fromJson(config_s, ConfigResModel.class);
                            GSCBaseConfig.getInstance().setConfigResModel(result);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // ConfigModel.execute calls onComplete after both onSuccess and onFailure,
                        // so this runs for every response; errors are not reported to inCallback.
                        if (null != inCallback) {
                            inCallback.onSuccess("");
                        }
                    }
                });
    }

}
