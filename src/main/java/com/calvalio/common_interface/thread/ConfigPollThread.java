/*
 * Repeatedly calls CommonPresenter.activate, sleeping the BaseSettings poll interval before each
 * attempt, until one call returns true or running is cleared.
 */
package com.calvalio.common_interface.thread;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.BaseSettings;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.common_interface.interfaces.CommonPresenter;

/**
 * 定时重试，直到请求成功
 */

public class ConfigPollThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean running = true;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean succeeded = false;
        while (running) {
            try {
                // Interruption is swallowed, so the loop stops only through running or a
                // successful call; after success it still sleeps one more interval before exiting.
                Thread.sleep(BaseSettings.getInstance().getPollInterval());
            } catch (Throwable t) {
            }
            if (succeeded) {
                running = false;
            }
            if (!running) {
                return;
            }
            succeeded = CommonPresenter.activate();
        }
    }
}
