/*
 * Receives a heartbeat call's reply text, or its HttpException on failure.
 */
package com.calvalio.base.heartBeat.interfaces;

import com.http.lib.exception.HttpException;

public interface APICallback {
    void onSuccess(String result);

    void onFail(HttpException e);
}
