package com.base.apm.jcrash;

import android.util.Log;
import com.base.apm.plugin.Plugin;

/** Records Java crashes (thread and stack) in the log, then hands them on to the handler before it. */
public class JCrashPlugin extends Plugin {
    private Thread.UncaughtExceptionHandler previous;
    private final Thread.UncaughtExceptionHandler handler = (thread, e) -> {
        Log.e(tag(), "crash in thread " + thread.getName(), e);
        // Handing the crash on keeps the earlier handler's behaviour. With no earlier handler, the
        // crash is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    };

    @Override
    protected void onStart() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Override
    protected void onStop() {
        // The previous handler is restored only if ours is still installed, so a handler set after
        // ours, and its chain, stays in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == handler) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
