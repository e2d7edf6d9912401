package com.dorrelix.net;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.GlobalConfig;

import java.util.List;

/** The share config's lines and limits: the common lines, the config's connect timeout, every line may be tried. */
public class ShareCDNConfig {
    /**
     * One shared instance; its values are read from the base configs on each call.
     */
    private static final ShareCDNConfig INSTANCE = new ShareCDNConfig();

    public static ShareCDNConfig shareConfig() {
        return INSTANCE;
    }

    public List<String> currentCommonNetList() {
        return GSCBaseConfig.getInstance().getCommonUrls();
    }

    public long getConfigInitTimeout() {
        return GlobalConfig.getInstance().getConnectTimeout();
    }

    public int getConfigInitSwitchTimes() {
        // -1 sets no switch limit.
        return -1;
    }
}
