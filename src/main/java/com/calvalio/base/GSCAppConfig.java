package com.calvalio.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calvalio.base.utils.CommonUtils;

/** App-level switches from the manifest's meta-data. */
public class GSCAppConfig {
    private static final GSCAppConfig INSTANCE = new GSCAppConfig();

    public static GSCAppConfig getInstance() {
        return INSTANCE;
    }

    /** Meta-data gsc_sso_authorize: whether login may ask the channel's app to authorize. */
    public boolean isSsoAuthorizeEnabled() {
        // The value is read from the package manager on every call; nothing is cached.
        try {
            ApplicationInfo info = CommonUtils.getApplication().getPackageManager()
                    .getApplicationInfo(CommonUtils.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            // No meta-data, no key, or any failure while reading all mean disabled.
            return info.metaData != null && info.metaData.getBoolean("gsc_sso_authorize", false);
        } catch (Exception e) {
            return false;
        }
    }
}
