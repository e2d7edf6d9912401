package com.base.commonlib.utils;

import java.util.concurrent.ExecutorService;
import unnamed.ThreadPool;

/** The shared background pool (daemon threads). */
public class ThreadUtil {
    public static ExecutorService getThreadPool() {
        // The pool is shared, so shutting it down stops it for every caller.
        return ThreadPool.background();
    }
}
