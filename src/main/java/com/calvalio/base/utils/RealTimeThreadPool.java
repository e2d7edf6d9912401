package com.calvalio.base.utils;

import unnamed.ThreadPool;

/** Runs the SDK's blocking background work (polls, retries) on the shared daemon pool. */
public class RealTimeThreadPool {
    /**
     * The only instance; there is no per-caller state.
     */
    private static final RealTimeThreadPool INSTANCE = new RealTimeThreadPool();

    public static RealTimeThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // Tasks never run on the calling thread, so they may block.
        ThreadPool.background().execute(task);
    }
}
