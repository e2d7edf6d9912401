package com.base.apm.network;

import android.util.Log;
import com.base.apm.plugin.Plugin;
import java.io.IOException;

/**
 * Counts the outcomes of the HTTP calls that SkynetEventListenerFactory watches, while started.
 * Successes are summed and logged once per aggregationNum calls (count and mean time); each failure
 * is logged with its URL and cause.
 */
public class NetworkPlugin extends Plugin {
    /**
     * This is the plugin the okhttp listeners report to; the last one started wins. It is static
     * so listeners need no reference to it.
     */
    static volatile NetworkPlugin active;
    private final NetworkTraceConfig config;
    private int successCount;
    private long successMillis;

    public NetworkPlugin(NetworkTraceConfig config) {
        this.config = config;
    }

    @Override
    protected void onStart() {
        active = this;
    }

    @Override
    protected void onStop() {
        // The field is cleared only if it still points here, so stopping an older plugin doesn't
        // unhook a newer one.
        if (active == this) {
            active = null;
        }
    }

    synchronized void onCallSucceeded(String url, long millis) {
        if (!config.traceSuccess) {
            return;
        }
        if (debug) {
            Log.d(tag(), "ok " + millis + " ms " + url);
        }
        successCount++;
        successMillis += millis;
        // For example, with aggregationNum 10 and 10 calls totalling 1234 ms, this logs a mean of
        // 123 ms (integer division) and starts counting again.
        if (successCount >= config.aggregationNum) {
            Log.i(tag(), successCount + " calls succeeded, mean " + successMillis / successCount + " ms");
            successCount = 0;
            successMillis = 0;
        }
    }

    void onCallFailed(String url, long millis, IOException e) {
        if (config.traceFail) {
            Log.w(tag(), "call failed after " + millis + " ms: " + url + ": " + e);
        }
    }
}
