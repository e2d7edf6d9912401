package com.bsgamesdk.android.callbacklistener;

/** Told when the logged-in account is no longer valid. */
public interface AccountCallBackListener {
    /**
     * Carries no reason; the listener learns only that it happened.
     */
    void onAccountInvalid();
}
