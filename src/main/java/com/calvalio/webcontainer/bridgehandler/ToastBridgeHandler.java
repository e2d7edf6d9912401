/*
 * Shows a message sent by the page as a toast and answers with an empty success result.
 */
package com.calvalio.webcontainer.bridgehandler;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.webcontainer.jsbridge.BridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

import org.json.JSONObject;

import unnamed.BridgeResult;

/** "toast" {"message": text}: shows the text. */
public class ToastBridgeHandler implements BridgeHandler {
    @Override
    public void handle(String data, OnBridgeCallback answer) throws Exception {
        // A missing message makes getString throw before anything shows, so the page gets
        // dispatch's error answer instead.
        ToastUtils.showToast(new JSONObject(data).getString("message"));
        answer.onCallBack(new BridgeResult(null).toString());
    }
}
