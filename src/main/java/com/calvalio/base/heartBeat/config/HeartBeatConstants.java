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
    /** Thread keep-alive and the default read/connect timeouts of calls and of sniffing, in milliseconds. */
    public static final long KEEP_ALIVE_TIME = 60000;
    public static final long DEFAULT_COMMO_READ_TIMEOUT = 10000;
    public static final long DEFAULT_COMMO_CONN_TIMEOUT = 10000;
    public static final long DEFAULT_SNIFF_READ_TIMEOUT = 5000;
    public static final long DEFAULT_SNIFF_CONN_TIMEOUT = 5000;
}
