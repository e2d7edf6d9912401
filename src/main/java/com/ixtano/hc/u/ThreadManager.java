/*
 * Both pools are built once, together with the shared instance, and are never shut down. Every
 * thread they create is named hc-sdk.
 */
package com.ixtano.hc.u;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's background pools; their threads are daemons, so the endless senders never hold the
 * process open.
 */
public class ThreadManager {
    private static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "hc-sdk");
        t.setDaemon(true);
        return t;
    };
    private static final ThreadManager instance = new ThreadManager();
    private final ExecutorService fixedPool = Executors.newFixedThreadPool(3, DAEMON);
    /**
     * This pool has a single thread, so its tasks run one at a time in the order they were
     * submitted.
     */
    private final ExecutorService singlePool = Executors.newSingleThreadExecutor(DAEMON);

    public static ThreadManager getInstance() {
        return instance;
    }

    public ExecutorService getFixedPoolThread() {
        return fixedPool;
    }

    public ExecutorService getSinglePoolThread() {
        return singlePool;
    }
}
