package com.bsgamesdk.android.callbacklistener;

/** Told once the channel SDK's init has succeeded or failed. */
public interface InitCallbackListener {
    void onSuccess();

    /**
     * No reason is passed; the listener gets only the outcome.
     */
    void onFailed();
}
