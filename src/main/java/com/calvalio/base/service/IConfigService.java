/*
 * Declares config and CDN fetches in several overloads, some reporting through InCallback;
 * doGetRouteConfig is the only method that returns a value.
 */
package com.calvalio.base.service;

import android.content.Context;

import com.calvalio.base.interfaces.InCallback;

public interface IConfigService {
    void init(Context context);

    void doGetConfig();

    void doGetConfig(InCallback callback);

    void doGetCDN();

    void doGetCDN(boolean needDelay, InCallback callback);

    void doGetCDN(InCallback firstCallback, InCallback secondCallback);

    String doGetRouteConfig(boolean loadConfigImmediately);
}
