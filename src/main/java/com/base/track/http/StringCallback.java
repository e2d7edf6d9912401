package com.base.track.http;

/** The collector's answer as text, or why there is none (network failure or an HTTP error status). */
public interface StringCallback {
    /**
     * Exactly one of the two runs per execute, on a background thread.
     */
    void onSuccess(String body);

    void onFailure(Exception e);
}
