/*
 * Each onStart builds a new single-thread scheduler that runs sample() at once and then every
 * intervalSeconds. onStop shuts that scheduler down. The flags in RuntimeConfig decide which parts
 * appear in each log line.
 */
package com.base.apm.runtime;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.StatFs;
import android.util.Log;
import com.base.apm.plugin.Plugin;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Samples the process's CPU time, memory, free disk and network type at a fixed interval and logs them. */
public class AppRuntimePlugin extends Plugin {
    private final RuntimeConfig config;
    private ScheduledExecutorService timer;

    public AppRuntimePlugin(RuntimeConfig config) {
        this.config = config;
    }

    @Override
    protected void onStart() {
        // A daemon thread, so the sampler does not keep the process alive. A single thread means
        // two samples never run at the same time.
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "skynet-runtime");
            t.setDaemon(true);
            return t;
        });
        // Initial delay 0, so the first sample is taken immediately. The period is always
        // positive, because RuntimeConfig replaces values of 0 or less with 60.
        timer.scheduleAtFixedRate(this::sample, 0, config.intervalSeconds, TimeUnit.SECONDS);
    }

    @Override
    protected void onStop() {
        // Interrupts a sample that is still running. A later start builds a new executor, since
        // this one cannot be reused.
        timer.shutdownNow();
    }

    private void sample() {
        try {
            log();
        } catch (RuntimeException e) {
            // a failed sample must not end the schedule
            Log.w(tag(), "sample failed", e);
        }
    }

    private void log() {
        StringBuilder sb = new StringBuilder("runtime:");
        if (config.cpu) {
            sb.append(" cpuTime=").append(Process.getElapsedCpuTime()).append("ms cores=").append(Runtime.getRuntime().availableProcessors());
        }
        if (config.mem) {
            Runtime rt = Runtime.getRuntime();
            // Shifting by 10 converts bytes to KiB; for example, 5,242,880 bytes becomes 5120K.
            sb.append(" heapUsed=").append((rt.totalMemory() - rt.freeMemory()) >> 10).append("K heapMax=").append(rt.maxMemory() >> 10).append('K');
        }
        if (config.disk) {
            // Shifting by 20 converts bytes to MiB, for the volume that holds the app's files
            // directory.
            sb.append(" diskFree=").append(new StatFs(application.getFilesDir().getPath()).getAvailableBytes() >> 20).append('M');
        }
        if (config.net) {
            ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Prints "none" when there is no connectivity service, no active network, or the
            // network is not connected.
            sb.append(" net=").append(info != null && info.isConnected() ? info.getTypeName() : "none");
        }
        Log.i(tag(), sb.toString());
    }
}
