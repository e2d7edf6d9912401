/*
 * create() gives each call its own listener, which holds that call's start time. When the call
 * ends or fails, the listener looks up NetworkPlugin.active at that moment, so an outcome that
 * arrives while no plugin is started is dropped.
 */
package com.base.apm.network;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.EventListener;

/** Watches each okhttp call from start to end and tells the started NetworkPlugin how it ended. */
public class SkynetEventListenerFactory implements EventListener.Factory {
    @Override
    public EventListener create(Call call) {
        return new EventListener() {
            private long start;

            @Override
            public void callStart(Call call) {
                // nanoTime is monotonic, so the elapsed time is not affected by wall-clock
                // changes.
                start = System.nanoTime();
            }

            @Override
            public void callEnd(Call call) {
                NetworkPlugin plugin = NetworkPlugin.active;
                if (plugin != null) {
                    plugin.onCallSucceeded(call.request().url().toString(), elapsedMillis());
                }
            }

            @Override
            public void callFailed(Call call, IOException e) {
                NetworkPlugin plugin = NetworkPlugin.active;
                if (plugin != null) {
                    plugin.onCallFailed(call.request().url().toString(), elapsedMillis(), e);
                }
            }

            private long elapsedMillis() {
                // Integer division truncates to whole milliseconds; for example, 1,999,999 ns
                // becomes 1 ms.
                return (System.nanoTime() - start) / 1_000_000;
            }
        };
    }
}
