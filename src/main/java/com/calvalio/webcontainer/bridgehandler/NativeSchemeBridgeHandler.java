package com.calvalio.webcontainer.bridgehandler;

import com.calvalio.webcontainer.jsbridge.BridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

import org.json.JSONObject;

/** "native_scheme" {"url": a router path, "params": {..}}: opens one of the SDK's own pages (a redirect of type 4). */
public class NativeSchemeBridgeHandler implements BridgeHandler {
    @Override
    public void handle(String data, OnBridgeCallback answer) throws Exception {
        // Any "type" the page sent is overwritten with 4; "backup" entries keep their own types.
        CommonRedirectHandler.redirect(CommonRedirectHandler.model(new JSONObject(data).put("type", 4)), answer);
    }
}
