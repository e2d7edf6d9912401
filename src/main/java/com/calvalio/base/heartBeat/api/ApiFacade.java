/*
 * One shared instance links the heartbeat module. HeartBeatClient's constructor stores itself and
 * its PreDefined here, stopHeartbeat pauses that client, and SchemaProvider reads host lists from
 * the stored PreDefined. Online time comes from pairing onAppOnline, which stores the start, with
 * onAppOffline, which adds the elapsed time to totalTime. The counter methods and their getters
 * are synchronized on this instance.
 */
package com.calvalio.base.heartBeat.api;

import com.base.commonlib.udid.Udids;
import com.calvalio.base.heartBeat.HeartBeatClient;
import com.calvalio.base.heartBeat.interfaces.PreDefined;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The heartbeat module's shared state: the running client and its hosts, the running totals of
 * play time (online time is added when the game goes offline), and the id of the current request
 * series.
 */
public class ApiFacade {
    private static final ApiFacade INSTANCE = new ApiFacade();
    public volatile HeartBeatClient client;
    public volatile PreDefined preDefined;
    public long totalTime, totalSuccessTime, totalCount, systemTimestamp;
    /**
     * Start time in milliseconds of the current online span. A value of 0 means no span is open.
     */
    public volatile long onlineSince;
    /**
     * A fresh random id when the class loads, kept until updateClientRequestUuid replaces it.
     */
    public volatile String clientRequestId = UUID.randomUUID().toString();

    public static ApiFacade getInstance() {
        return INSTANCE;
    }

    /** Where heartbeats and the heartbeat config go: the https lines of the PreDefined. */
    public class SchemaProvider {
        public List<String> getSchemaHostList() {
            // Reads preDefined at each call, so a replaced PreDefined takes effect at once.
            // preDefined must be set before this is called.
            return Arrays.asList(preDefined.getDefaultHttpsList());
        }

        public List<String> getConfigSchemaHostList() {
            return getSchemaHostList();
        }

        public String getSchema(String httpUrl, String httpsUrl) {
            // The https address is used whenever it is non-null. The http one is used only when
            // https is null.
            return httpsUrl != null ? httpsUrl : httpUrl;
        }
    }

    public SchemaProvider getSchemaProvider() {
        return new SchemaProvider();
    }

    public void stopHeartbeat() {
        // Reads the volatile field once, so the null check and the call see the same client.
        HeartBeatClient running = client;
        if (running != null) {
            running.pause();
        }
    }

    public Map<String, Object> getLifecycleParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("time", getCurrentTime());
        return params;
    }

    public void onAppOnline(Map<String, Object> params) {
        // Expects a Long under "time", as getLifecycleParams builds it.
        onlineSince = (Long) params.get("time");
    }

    public synchronized void onAppOffline(Map<String, Object> params) {
        // Example: online at 1000 and offline at 61000 adds 60000 and resets the start to 0, so a
        // second offline without an online adds nothing.
        if (onlineSince > 0) {
            totalTime += (Long) params.get("time") - onlineSince;
            onlineSince = 0;
        }
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public synchronized void resetTotalCount() {
        totalCount = 0;
    }

    public synchronized void resetTotalSuccessTime() {
        totalSuccessTime = 0;
    }

    public synchronized void resetTotalTime() {
        totalTime = 0;
    }

    public synchronized void setSystemTimestamp(long timestamp) {
        systemTimestamp = timestamp;
    }

    public synchronized void addTotalCount(int count) {
        totalCount += count;
    }

    public synchronized void addTotalSuccessTime(long time) {
        totalSuccessTime += time;
    }

    public synchronized void addTotalTime(long time) {
        totalTime += time;
    }

    public synchronized long getTotalTime() {
        return totalTime;
    }

    public synchronized long getTotalSuccessTime() {
        return totalSuccessTime;
    }

    public synchronized long getTotalCount() {
        return totalCount;
    }

    public synchronized long getSystemTimestamp() {
        return systemTimestamp;
    }

    public String getClientRequestId() {
        return clientRequestId;
    }

    public String getClientRequestUdid() {
        return Udids.udid;
    }

    public void updateClientRequestUuid(String uuid) {
        // A null id keeps the current one.
        if (uuid != null) {
            clientRequestId = uuid;
        }
    }
}
