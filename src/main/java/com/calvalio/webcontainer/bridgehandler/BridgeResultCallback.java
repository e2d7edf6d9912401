package com.calvalio.webcontainer.bridgehandler;

/** What the open container does when its page cancels or confirms (the "cancel" and "confirm" calls). */
public class BridgeResultCallback {
    /**
     * Both do nothing here; subclasses override the ones they need.
     */
    public void onCancel() {
    }

    public void onConfirm() {
    }
}
