/*
 * Shows toasts for the bridge; the short and long variants pass Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG to showToastWithDuration, which hands text and duration to ToastUtils
 * unchanged.
 */
package com.calvalio.pub.modules;

import android.widget.Toast;

import com.base.bridge.annotations.GscModule;
import com.base.commonlib.toast.ToastUtils;

import unnamed.BaseBridgeModule;

@GscModule(name = ToastModule.NAME)
public class ToastModule extends BaseBridgeModule {

    public static final String NAME = "GscToastModule";

    public void showToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_LONG);
    }

    public final void showToastWithDuration( String text, int duration) {
        ToastUtils.showToast(text, duration);
    }

}
