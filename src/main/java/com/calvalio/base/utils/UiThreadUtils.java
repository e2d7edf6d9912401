/*
 * Runs a task on the main thread: inline when the caller is already on it, otherwise posted to the
 * main looper to run later.
 */
package com.calvalio.base.utils;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtils {
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
