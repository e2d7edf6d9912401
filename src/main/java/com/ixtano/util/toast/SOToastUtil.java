/*
 * Shows toasts from any thread, using the current application as context. Both showing and
 * cancelling are posted to the main looper, and mToast is only touched there, so each new toast
 * cancels the one before it.
 */
package com.ixtano.util.toast;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from any thread, in the application's context; a new toast replaces the last one.
 */
public class SOToastUtil {
    private static Toast mToast;

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void destoryToast() {
        // Cancelling is posted too, so it runs after any show that was posted before it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        });
    }

    private static void show(final String msg, final int duration) {
        // Empty text, or no application yet, means nothing is shown.
        if (TextUtils.isEmpty(msg) || ActivityThread.currentApplication() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(ActivityThread.currentApplication(), msg, duration);
            mToast.show();
        });
    }
}
