package com.base.apm.trace;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;
import com.base.apm.plugin.Plugin;
import com.base.apm.trace.config.TraceConfig;

/**
 * Times each message the main looper dispatches and logs the ones that block it: from 5 s on as an
 * ANR (with anrTrace), from 1 s on as a slow ("evil") message (with evilMsg).
 */
public class TracePlugin extends Plugin {
    private static final long ANR_MS = 5000;
    private static final long EVIL_MS = 1000;
    private final TraceConfig config;
    private long dispatchStart;

    private final Printer printer = this::onLooperLine;

    public TracePlugin(TraceConfig config) {
        this.config = config;
    }

    @Override
    protected void onStart() {
        if (config.anrTrace || config.evilMsg) {
            // A looper holds one Printer. This replaces any logger the app set, and onStop's null
            // removes whatever is set then.
            Looper.getMainLooper().setMessageLogging(printer);
        }
    }

    @Override
    protected void onStop() {
        if (config.anrTrace || config.evilMsg) {
            Looper.getMainLooper().setMessageLogging(null);
        }
    }

    private void onLooperLine(String line) {
        // The main looper prints a ">>>>> Dispatching" line before each message and a "<<<<<
        // Finished" line after it.
        if (line.startsWith(">>>>> Dispatching")) {
            dispatchStart = SystemClock.uptimeMillis();
        } else if (line.startsWith("<<<<< Finished") && dispatchStart > 0) {
            long cost = SystemClock.uptimeMillis() - dispatchStart;
            // A message is logged once. For example, 6000 ms logs as an ANR, and 1200 ms as a slow
            // message. With anrTrace off, 6000 ms logs as slow if evilMsg is on.
            if (config.anrTrace && cost >= ANR_MS) {
                Log.w(tag(), "ANR: main thread blocked " + cost + " ms by " + line);
            } else if (config.evilMsg && cost >= EVIL_MS) {
                Log.w(tag(), "slow message " + cost + " ms: " + line);
            }
        }
    }
}
