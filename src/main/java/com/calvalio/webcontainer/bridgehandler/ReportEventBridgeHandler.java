/*
 * Turns a page's event JSON into a custom tracking event sent through BaseSDKConnectManager, then
 * answers the page with an empty success result.
 */
package com.calvalio.webcontainer.bridgehandler;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.trackingdata.constants.LogLevel;
import com.calvalio.webcontainer.jsbridge.BridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.BridgeResult;

/** "report_event" {"event_id", "page", "module", "ext": {..}}: reports a custom tracking event. */
public class ReportEventBridgeHandler implements BridgeHandler {
    @Override
    public void handle(String data, OnBridgeCallback answer) throws Exception {
        JSONObject event = new JSONObject(data);
        Map<String, String> ext = new HashMap<>();
        JSONObject values = event.optJSONObject("ext");
        for (Iterator<String> keys = values == null ? null : values.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            // optString turns every ext value into text, so numbers or nested objects are sent in
            // their string form; a missing or non-object ext leaves the map empty.
            ext.put(key, values.optString(key));
        }
        // event_id is the only required field: getString throws when it is absent, and dispatch
        // answers that as an error, while page and module default to empty strings.
        BaseSDKConnectManager.getInstance().reportCustomEvent(false, event.optString("page"), event.getString("event_id"),
                event.optString("module"), LogLevel.normal.getLevel(), ext);
        answer.onCallBack(new BridgeResult(null).toString());
    }
}
