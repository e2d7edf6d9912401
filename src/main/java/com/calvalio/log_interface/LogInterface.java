/*
 * Passes the SDK's log calls straight to BaseSDKConnectManager. Page views become reported
 * page-view events. Plain events carry their type folded into the extra map.
 */
package com.calvalio.log_interface;

import com.base.annotation.annotation.Route;
import com.base.baseconnnect.BaseSDKConnectManager;
import com.calvalio.base.service.ILogService;

import java.util.HashMap;
import java.util.Map;

/** The SDK's event log: page views and events go to the tracking link (BaseSDKConnectManager). */
@Route(path = "/gsc_log_interface_library/LogInterface")
public class LogInterface implements ILogService {
    @Override
    public void trackDataPageView(String action, String page, String module, String type, Map<String, String> extra) {
        // The argument order differs from this method's, with page placed before action; the
        // leading false is passed every time.
        BaseSDKConnectManager.getInstance().reportPageViewEvent(false, page, action, module, type, extra);
    }

    @Override
    public void logData(String action, String type, Map<String, String> extra) {
        // The caller's map is copied, so adding "type" does not change it; a null extra would
        // throw here.
        Map<String, String> extensions = new HashMap<>(extra);
        // A "type" key already present in extra is overwritten by this parameter.
        extensions.put("type", type);
        BaseSDKConnectManager.getInstance().reportEvent(action, extensions);
    }
}
