package com.calvalio.pub;

/** The answer of an SdkCore call: a JSON (or plain) result, or a JSON failure {code, msg}. */
public interface Callback {
    void onSuccess(String result);

    /**
     * Failures are JSON {code, msg}, except openPage's, which is an empty string.
     */
    void onFailed(String result);
}
