package com.calvalio.base.heartBeat;

import com.calvalio.base.interfaces.IApplication;
import com.calvalio.base.interfaces.Provider;
import com.calvalio.base.interfaces.heartbeat.IHeartBeatProvider;

/** Started by Provider.init: makes the heartbeat module reachable as Provider.of(IHeartBeatProvider.class). */
public class HeartBeatApplication implements IApplication {
    @Override
    public void onCreate() {
        // Registers the one HeartBeatSdk, so HeartBeatSdk.isEnabled reads true from here on.
        Provider.registerCallback(IHeartBeatProvider.class, HeartBeatSdk.getInstance());
    }
}
