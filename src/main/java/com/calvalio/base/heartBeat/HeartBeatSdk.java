/*
 * Holds the heartbeat module's single settings object, which HeartBeatApplication registers with
 * Provider. HeartBeatClient.start writes a positive interval_time from the config reply into its
 * HeartBeatConfig. Config and Env form a separate static holder, reached through getConfig rather
 * than through the instance.
 */
package com.calvalio.base.heartBeat;

import com.calvalio.base.heartBeat.interfaces.CommonInterface;
import com.calvalio.base.interfaces.heartbeat.HeartBeatConfig;
import com.calvalio.base.interfaces.heartbeat.IHeartBeatProvider;
import com.calvalio.base.model.UpDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The heartbeat module's settings: the CDN and heartbeat hosts and paths, the beat interval (one
 * minute until the heartbeat config says otherwise), and the client's user agent and SDK version.
 */
public class HeartBeatSdk implements IHeartBeatProvider {
    private static final HeartBeatSdk INSTANCE = new HeartBeatSdk();
    /**
     * Not tied to INSTANCE. Callers read the user agent and SDK version through getConfig.
     */
    private static final Config CONFIG = new Config();

    public final List<String> cdnHosts = new ArrayList<>();
    public String cdnPath = CommonInterface.DATA_SDK_HOT_CONFIG;
    public String heartbeatPath = CommonInterface.TIME_HEARTBEAT;
    public String verifyPath = CommonInterface.VERIFY_CHANNEL_HREAT;
    public String configPath = CommonInterface.TIME_CONF;
    public String reportHttpUrl = com.calvalio.base.interfaces.CommonInterface.HOST_FLOAT_BALL;
    public String reportHttpsUrl = com.calvalio.base.interfaces.CommonInterface.HOST_COMMON_BUSINESS;
    public final HeartBeatConfig heartBeatConfig = new HeartBeatConfig();

    public static class Config {
        public String userAgent = CommonInterface.USER_AGENT;
        public final Env env = new Env();
    }

    public static class Env {
        public String sdkVer = UpDataModel.SDK_VER;
    }

    private HeartBeatSdk() {
        // Starts with one CDN host. The list is final, but its contents can still grow.
        cdnHosts.add(CommonInterface.CDN_HOST);
        // The https list starts with the business host. The other three lists of the connection
        // config start empty.
        heartBeatConfig.connectionConfig.httpsList.add(com.calvalio.base.interfaces.CommonInterface.HOST_COMMON_BUSINESS);
        // HeartBeatClient.start overwrites this with a positive interval_time taken from the
        // config reply.
        heartBeatConfig.connectionConfig.intervalTimeMs = 60000;
    }

    public static HeartBeatSdk getInstance() {
        return INSTANCE;
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public HeartBeatConfig getHeartBeatConfig() {
        return heartBeatConfig;
    }

    /** Beats are recorded once the module is registered (HeartBeatApplication). */
    public static boolean isEnabled() {
        return com.calvalio.base.interfaces.Provider.of(IHeartBeatProvider.class) != null;
    }
}
