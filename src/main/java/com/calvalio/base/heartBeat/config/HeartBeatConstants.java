package com.calvalio.base.heartBeat.config;

import com.calvalio.base.heartBeat.service.DataService;

/**
 * Fixed identifiers for the heartbeat module.
 */
public class HeartBeatConstants {
    /**
     * Handed out by PreDefined.getServiceClass().
     */
    public static final Class<?> serviceClass = DataService.class;
    public static String moduleName = "heart_beat";
}
