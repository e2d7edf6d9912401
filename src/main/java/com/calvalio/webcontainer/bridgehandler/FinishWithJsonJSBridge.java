package com.calvalio.webcontainer.bridgehandler;

import com.calvalio.webcontainer.jsbridge.BridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

import unnamed.BridgeResult;

/** "finishWithJson": the page ends the container with its JSON result, handed to the callback. */
public class FinishWithJsonJSBridge implements BridgeHandler {
    public final OnBridgeCallback callback;

    public FinishWithJsonJSBridge(OnBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(String data, OnBridgeCallback answer) {
        // The page is answered before the callback ends the container.
        answer.onCallBack(new BridgeResult(null).toString());
        callback.onCallBack(data);
    }
}
