package com.calvalio.webcontainer.bridgehandler;

import com.base.redirect.RedirectModel;
import com.calvalio.webcontainer.jsbridge.BridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

import org.json.JSONObject;

/** "openUri" {"uri"}: opens the URI in the app that handles it (a redirect of type 1). */
public class OpenUriBridgeHandler implements BridgeHandler {
    @Override
    public void handle(String data, OnBridgeCallback answer) throws Exception {
        // A missing "uri" throws, so no redirect is tried and the call is answered as an error.
        CommonRedirectHandler.redirect(new RedirectModel(1, new JSONObject(data).getString("uri")), answer);
    }
}
