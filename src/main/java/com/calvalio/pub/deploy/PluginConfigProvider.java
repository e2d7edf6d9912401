package com.calvalio.pub.deploy;

import android.app.Application;

/** The host's plugin configuration handed to PluginManager.init; it holds no setting that PluginManager reads. */
public class PluginConfigProvider {
    /**
     * The application is accepted but not stored.
     */
    public PluginConfigProvider(Application application) {
    }
}
