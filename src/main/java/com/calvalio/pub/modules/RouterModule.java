/*
 * Bridges page navigation and route-process notifications to the router. routePage decodes a JSON
 * path and string params into a Postcard and launches it, while notifyFinish and notifyInterrupt
 * look up the service registered at "/gsc_rn/GscRnRouteService" and forward to it.
 */
package com.calvalio.pub.modules;

import android.content.Context;
import android.os.Bundle;

import com.base.bridge.annotations.GscModule;
import com.base.router.facade.Postcard;
import com.base.router.launcher.Router;
import com.calvalio.base.service.BaseRouteProcessService;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import unnamed.BaseBridgeModule;

@GscModule(name = RouterModule.NAME)
public class RouterModule extends BaseBridgeModule {

    public static final String NAME = "GscRouterModule";

    public static class RouteParams {
        @SerializedName("path")
        public String path;
        @SerializedName("params")
        public Map<String, String> params;
    }

    public void routePage(Context context, String json) {
        RouteParams routeParams = new Gson().fromJson(json, RouteParams.class);
        Postcard postcard = Router.getInstance().build(routeParams.path);

        Map<String, String> routeParams2 = routeParams.params;

        // Each param becomes a string extra on the postcard; a null params map adds none.
        if (routeParams2 != null) {
            for (Map.Entry<String, String> entry : routeParams2.entrySet()) {
                postcard.withString(entry.getKey(), entry.getValue());
            }
        }

        // With a null context the postcard is built and filled but never navigated, so nothing
        // opens.
        if (context != null) {
            postcard.navigation(context);
        }

    }

    public void notifyFinish(Context context, Map<String, String> params) {
        BaseRouteProcessService processService = (BaseRouteProcessService) Router.getInstance().build("/gsc_rn/GscRnRouteService").navigation();

        Bundle bundle = null;
        // The bundle stays null for both a null and an empty map, so the service receives null
        // rather than an empty Bundle.
        if (params != null && params.size() > 0) {
            bundle = new Bundle();
            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }
        }
        processService.notifyFinish(bundle);
    }

    public void notifyInterrupt() {
        BaseRouteProcessService processService = (BaseRouteProcessService) Router.getInstance().build("/gsc_rn/GscRnRouteService").navigation();
        processService.notifyInterrupt();
    }
}
