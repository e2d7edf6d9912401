/*
 * open copies each config value into a Bundle as text, under fixed keys, and hands the Bundle to
 * the service routed at "/common/web", subscribing with no observer.
 */
package com.calvalio.webcontainer;

import android.os.Bundle;

import com.base.router.launcher.Router;
import com.calvalio.base.service.BaseRouteProcessService;

import com.google.gson.Gson;

/** Opens a page in the web container: the config becomes the container's arguments, and the "/common/web" flow shows it. */
public class WebContainerEntrance {
    /**
     * The route's navigation result is cast to BaseRouteProcessService, so that path must resolve
     * to one.
     */
    public static void open(String url, WebContainerConfig config) {
        Bundle args = new Bundle();
        args.putString("url", url);
        // Every value is stored as a string, so the receiver must parse "true"/"false" and the
        // numbers back.
        args.putString("enable_close", Boolean.toString(config.enableClose()));
        args.putString("toolbar", Boolean.toString(config.showToolbar()));
        args.putString("web_size", Integer.toString(config.sizeModel()));
        args.putString("auto_params", Boolean.toString(config.autoCarryExtraParams()));
        args.putString("container_width", Integer.toString(config.containerWidth()));
        args.putString("container_height", Integer.toString(config.containerHeight()));
        args.putString("container_matching_url", Boolean.toString(config.matchingWhiteUrlList()));
        Object extra = config.urlExtraParamsObject();
        if (extra != null) {
            // The extra object is stored as JSON text, the form setUrlWithExtraParams takes; when
            // it is null the key is absent altogether.
            args.putString("container_url_extra_object", new Gson().toJson(extra));
        }
        ((BaseRouteProcessService) Router.getInstance().build("/common/web").navigation()).withParams(args).subscribe(null);
    }
}
