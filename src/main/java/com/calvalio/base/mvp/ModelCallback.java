package com.calvalio.base.mvp;

/** The result of a request: onSuccess or onFailure (message, code), then onComplete. */
public interface ModelCallback<T> {
    void onSuccess(T data);

    /**
     * code may be local, such as -11 for a reply that could not be read.
     */
    void onFailure(String message, int code);

    void onComplete();
}
