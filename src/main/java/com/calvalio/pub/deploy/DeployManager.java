package com.calvalio.pub.deploy;

import android.app.Application;

/** Hot deploy: this bundle loads no hot-deploy package, so starting it does nothing. */
public class DeployManager {
    private static final DeployManager INSTANCE = new DeployManager();

    public static DeployManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the application and keeps nothing of it.
     */
    public void init(Application application) {
    }
}
