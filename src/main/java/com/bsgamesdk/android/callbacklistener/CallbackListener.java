package com.bsgamesdk.android.callbacklistener;

import android.os.Bundle;

/** The channel SDK's answer to a call: a result bundle, a failure the server gave, or an error. */
public interface CallbackListener {
    void onSuccess(Bundle bundle);

    /**
     * onFailed: the server answered with a failure. onError: the call itself failed.
     */
    void onFailed(BSGameSdkError error);

    void onError(BSGameSdkError error);
}
