/*
 * Declares the RN hooks: init and container preload with the Application, an update check from
 * seven strings, and launchBiz, which returns a boolean.
 */
package com.calvalio.base.service;

import android.app.Application;
import android.content.Context;

public interface IRnService {
    void initRn(Application application);

    void checkUpdate(String host, String platform, String sdkType, String sdkVer, String uid, String deviceId, String channelId);

    void preloadContainer(Application application);

    boolean launchBiz(Context context, String biz);
}
