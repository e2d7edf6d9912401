/*
 * Callback that receives a numeric code and a message when an ad request fails.
 */
package com.ixtano.xipu.ttad.callback;

public interface TTAdErrorCallback {
    void onError(int code, String message);
}
