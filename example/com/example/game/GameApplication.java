package com.example.game;

import android.app.Application;

import com.calvalio.pub.GSCPubCommon;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.bili.BILIUtil;

/**
 * The example game's Application: it reads the SDK's and the channel's settings from the manifest
 * and attaches the channel SDK to the application, as a host game does before any screen starts.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Both configs are loaded before the channel SDK is attached. All of it runs in
        // Application.onCreate, before any Activity is created.
        HCUtils.loadConfig(this);
        BILIUtil.loadConfig(this);
        GSCPubCommon.applicationAttach(this);
    }
}
