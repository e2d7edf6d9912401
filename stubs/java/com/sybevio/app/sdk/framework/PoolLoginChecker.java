package com.sybevio.app.sdk.framework;

import android.text.TextUtils;

/**
 * Stand-in for the aggregator framework's login check (on a phone it asks the aggregator's server):
 * credentials that carry a token, an open id and a timestamp pass, others fail.
 */
public class PoolLoginChecker {
    private final PoolLoginInfo info;
    private final PoolProxy.LoginListener listener;

    public PoolLoginChecker(PoolLoginInfo info, PoolProxy.LoginListener listener) {
        this.info = info;
        this.listener = listener;
    }

    public void startCheck() {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(info.token) || TextUtils.isEmpty(info.openId) || TextUtils.isEmpty(info.timestamp)) {
            listener.onLoginFailed("login check failed");
        } else {
            listener.onLoginSuccess(info);
        }
    }
}
