/*
 * Forwards analytics events from the bridge to BaseSDKConnectManager. Each method decodes its JSON
 * argument into the shared EventParams shape and passes the fields on. Click, custom and page-view
 * events pass all six fields, while reportEvent passes only eventId and extensions.
 */
package com.calvalio.pub.modules;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.bridge.annotations.GscModule;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import unnamed.BaseBridgeModule;

@GscModule(name = TraceModule.NAME)
public class TraceModule extends BaseBridgeModule {

    public static final String NAME = "GscTraceModule";

    /**
     * Fields missing from the JSON stay null, and isForce stays false when it is omitted.
     */
    public static class EventParams {
        @SerializedName("pageName")
        public String pageName;
        @SerializedName("eventId")
        public String eventId;
        @SerializedName("modelName")
        public String modelName;
        @SerializedName("logLevel")
        public String logLevel;
        @SerializedName("extensions")
        public Map<String, String> extensions;
        @SerializedName("isForce")
        public boolean isForce;
    }

    //上报点击事件
    public void reportClickEvent(String json) {
        EventParams eventParams = new Gson().fromJson(json, EventParams.class);
        // Argument order is isForce first, then pageName, eventId, modelName, logLevel and
        // extensions; the other two six-field calls use the same order.
        BaseSDKConnectManager.getInstance().reportClickEvent(
                eventParams.isForce,
                eventParams.pageName,
                eventParams.eventId,
                eventParams.modelName,
                eventParams.logLevel,
                eventParams.extensions);
    }

    //上报自定义事件
    public void reportCustomEvent(String json) {
        EventParams eventParams = new Gson().fromJson(json, EventParams.class);
        BaseSDKConnectManager.getInstance().reportCustomEvent(
                eventParams.isForce,
                eventParams.pageName,
                eventParams.eventId,
                eventParams.modelName,
                eventParams.logLevel,
                eventParams.extensions);
    }

    //上报事件
    public void reportEvent(String json) {
        // pageName, modelName, logLevel and isForce are decoded here but not passed on, so values
        // sent for them have no effect on this event.
        EventParams eventParams = new Gson().fromJson(json, EventParams.class);
        BaseSDKConnectManager.getInstance().reportEvent(
                eventParams.eventId,
                eventParams.extensions);
    }

    //上报页面浏览事件
    public void reportPageViewEvent(String json) {
        EventParams eventParams = new Gson().fromJson(json, EventParams.class);
        BaseSDKConnectManager.getInstance().reportPageViewEvent(
                eventParams.isForce,
                eventParams.pageName,
                eventParams.eventId,
                eventParams.modelName,
                eventParams.logLevel,
                eventParams.extensions);
    }
}
