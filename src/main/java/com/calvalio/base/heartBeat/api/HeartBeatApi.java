/*
 * Wraps the heartbeat module's HTTP calls: fetching CDN data, sending heartbeats, fetching config
 * and reporting game info. Each call passes its parameters, host list and paths to
 * CommonInterface. The host lists and paths come from the HeartBeatSdk singleton or from
 * ApiFacade's schema provider. An ApiCallback2 adapter sends errors to the caller's onFail and the
 * String-cast body to its onSuccess. The game-info URLs are read from PreDefined static data once,
 * in the constructor.
 */
package com.calvalio.base.heartBeat.api;

import com.calvalio.base.heartBeat.HeartBeatSdk;
import com.calvalio.base.heartBeat.interfaces.APICallback;
import com.calvalio.base.heartBeat.interfaces.CommonInterface;
import com.calvalio.base.heartBeat.interfaces.PreDefined;
import com.http.lib.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;

public class HeartBeatApi {
    public PreDefined preDefined;
    public String gameInfoUrl;
    public String gameInfoUrlNet;
    public HeartBeatApi(PreDefined predefined){
        this.preDefined = predefined;
        // A null PreDefined, or static data that is null or empty, leaves both game-info URLs
        // null.
        if(predefined != null && predefined.getStaticData() != null && !predefined.getStaticData().isEmpty()){
            if(predefined.getStaticData().containsKey("GAME_INFO_URL")){
                // Values are stored in their toString form, so any object type in the static data
                // is accepted.
                this.gameInfoUrl = predefined.getStaticData().get("GAME_INFO_URL").toString();
            }
            if(predefined.getStaticData().containsKey("GAME_INFO_URL_NET")){
                this.gameInfoUrlNet = predefined.getStaticData().get("GAME_INFO_URL_NET").toString();
            }
        }
    }
    /**
     * When preDefined is null no request is made and the callback is never invoked.
     */
    public void fetchCdn(final APICallback callback) {
        if (preDefined  != null) {
            List<String> list = HeartBeatSdk.getInstance().cdnHosts;
            // Copies the shared cdnHosts list, so the request iterates its own list.
            ArrayList<String> tmpList = new ArrayList<>(list);
            // Issues a GET with an empty parameter map against the copied hosts and the SDK's
            // cdnPath.
            CommonInterface.requestBaseGet(new HashMap<>(), tmpList, HeartBeatSdk.getInstance().cdnPath, new ApiCallback2() {
                @Override
                public void onError(Request request, HttpException e) {
                    super.onError(request, e);
                    callback.onFail(e);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                // Untyped result is handed on as a String.
                @Override
                public void onSuccess(Request request, Object result) {
                    // Forwards to the String overload below. A non-String result would throw
                    // ClassCastException here.
                    onSuccess(request, (String) result);
                }

                // This is an overload, not an override. It lets the base class handle the body
                // before the caller's callback receives it.
                public void onSuccess(Request request, String o) {
                    super.onSuccess(request, o);
                    callback.onSuccess(o);
                }
            });
        }
    }

    /**
     * Changes the caller's map: any appkey entry is removed before the request is built.
     */
    public void sendHeartbeat(Map<String, Object> map, final APICallback callback) {
        if (map.containsKey("appkey")) {
            map.remove("appkey");
        }
        // Sends to the schema provider's heartbeat host list, using the SDK's heartbeatPath
        // together with its verifyPath.
        CommonInterface.requestBase(map, ApiFacade.getInstance().getSchemaProvider().getSchemaHostList(),
                HeartBeatSdk.getInstance().heartbeatPath, HeartBeatSdk.getInstance().verifyPath, new ApiCallback2() {
                    @Override
                    public void onError(Request request, HttpException e) {
                        super.onError(request, e);
                        callback.onFail(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    // Untyped result is handed on as a String.
                    @Override
                    public void onSuccess(Request request, Object result) {
                        onSuccess(request, (String) result);
                    }

                    public void onSuccess(Request request, String o) {
                        super.onSuccess(request, o);
                        callback.onSuccess(o);
                    }
                });
    }

    // The callback is not notified; the report is sent without waiting for a result.
    public void fetchGameInfo(Map<String, Object> data, final APICallback callback) {
        // The target comes from getSchema over gameInfoUrl and gameInfoUrlNet, and the path is
        // empty. Both URLs are null if the static data lacked their keys.
        CommonInterface.requestBase(data, ApiFacade.getInstance().getSchemaProvider().getSchema(gameInfoUrl, gameInfoUrlNet), "", new ApiCallback2());
    }

    /**
     * Works the same way as sendHeartbeat, including removing appkey from the caller's map, but
     * uses the config host list and configPath.
     */
    public void fetchConfig(Map<String, Object> data, final APICallback callback) {
        if (data.containsKey("appkey")) {
            data.remove("appkey");
        }
        CommonInterface.requestBase(data, ApiFacade.getInstance().getSchemaProvider().getConfigSchemaHostList(),
                HeartBeatSdk.getInstance().configPath, HeartBeatSdk.getInstance().verifyPath, new ApiCallback2() {
                    @Override
                    public void onError(Request request, HttpException e) {
                        super.onError(request, e);
                        callback.onFail(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    // Untyped result is handed on as a String.
                    @Override
                    public void onSuccess(Request request, Object result) {
                        onSuccess(request, (String) result);
                    }

                    public void onSuccess(Request request, String o) {
                        super.onSuccess(request, o);
                        callback.onSuccess(o);
                    }
                });
    }
}
