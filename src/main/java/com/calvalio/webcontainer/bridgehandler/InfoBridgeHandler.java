package com.calvalio.webcontainer.bridgehandler;

import com.calvalio.webcontainer.jsbridge.BridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

import org.json.JSONObject;

import unnamed.BridgeResult;

/** Answers with the JSON object it was made with (the info as it stood when the handler was registered). */
public class InfoBridgeHandler implements BridgeHandler {
    public final String info;

    public InfoBridgeHandler(String info) {
        this.info = info;
    }

    @Override
    public void handle(String data, OnBridgeCallback answer) throws Exception {
        // Null info answers an empty object; the text is parsed on each call, so non-object text
        // throws every time.
        answer.onCallBack(new BridgeResult(new JSONObject(info == null ? "{}" : info)).toString());
    }
}
