package com.calvalio.webcontainer.jsbridge;

/** Takes a bridge call's data: the JSON text a page sent, or the answer handed back to the page. */
public interface OnBridgeCallback {
    /**
     * Receives JSON text: a BridgeResult's toString, or the page's own data.
     */
    void onCallBack(String data);
}
