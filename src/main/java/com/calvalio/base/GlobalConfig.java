package com.calvalio.base;

import com.calvalio.base.model.ApmConfig;
import com.calvalio.base.model.ConfigResModel;
import com.calvalio.base.model.RnConfig;

/**
 * The settings the SDK's modules read (client timeouts in milliseconds, the line switch, the poll
 * interval, RN and APM), taken from the config that GSCBaseConfig last applied. Before any config,
 * the timeouts are 0 (the clients' own defaults), and the poll interval is 5 seconds.
 * SdkSettings and BaseSettings are other names of this class.
 */
public class GlobalConfig {
    /**
     * One instance for the process; the getters read the current config on every call, so a newly
     * applied config shows at once.
     */
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Before GSCBaseConfig holds a config, a fresh ConfigResModel is read, so the getters give its
     * defaults instead of throwing.
     */
    private ConfigResModel config() {
        ConfigResModel config = GSCBaseConfig.getInstance().configResModel;
        return config != null ? config : new ConfigResModel();
    }

    public RnConfig getRnConfig() {
        return config().rn_config;
    }

    public ApmConfig getApmConfig() {
        return config().apm_config;
    }

    public long getConnectTimeout() {
        return config().connect_timeout;
    }

    public long getReadWriteTimeout() {
        return config().read_write_timeout;
    }

    public long getCallTimeout() {
        return config().call_timeout;
    }

    public int getNetSwitch() {
        return config().net_switch;
    }

    public long getPollInterval() {
        long interval = config().poll_interval;
        // Zero or negative counts as unset: e.g. 0 gives 5000 ms.
        return interval > 0 ? interval : 5000;
    }

    /**
     * The config request uses the same connect timeout as every other client.
     */
    public long getConfigConnectTimeout() {
        return getConnectTimeout();
    }
}
