/*
 * Holds one ConnectionConfig: four host lists and an interval in milliseconds. HeartBeatSdk fills
 * the https list and the interval; the other lists start empty.
 */
package com.calvalio.base.interfaces.heartbeat;

import java.util.ArrayList;
import java.util.Collection;

/** Where heartbeats go and how often. */
public class HeartBeatConfig {
    public final ConnectionConfig connectionConfig = new ConnectionConfig();

    public static class ConnectionConfig {
        public Collection<String> httpList = new ArrayList<>();
        public Collection<String> httpsList = new ArrayList<>();
        public Collection<String> freeHttpList = new ArrayList<>();
        public Collection<String> freeHttpsList = new ArrayList<>();
        public long intervalTimeMs;
    }
}
