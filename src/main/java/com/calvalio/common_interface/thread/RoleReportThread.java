/*
 * Reports a role name and role id through CommonPresenter.postActivate, retrying after each
 * BaseSettings poll interval until a call returns true or running is cleared.
 */
package com.calvalio.common_interface.thread;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.BaseSettings;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.common_interface.interfaces.CommonPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 定时重试，直到请求成功
 */

public class RoleReportThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean running = true;
    public String role;
    public String roleId;

    /**
     * Both values are kept as given and converted with CommonTools.params2Str on every attempt,
     * not once here.
     */
    public RoleReportThread(String role, String roleId) {
        this.role = role;
        this.roleId = roleId;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean succeeded = false;
        while (running) {
            try {
                Thread.sleep(BaseSettings.getInstance().getPollInterval());
            } catch (Throwable t) {
            }
            // Success is acted on only after the next sleep, so one extra interval passes before
            // the thread ends; clearing running from outside is likewise seen only after a sleep.
            if (succeeded) {
                running = false;
            }
            if (!running) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("role", CommonTools.params2Str(role));
            params.put("role_id", CommonTools.params2Str(roleId));
            succeeded = CommonPresenter.postActivate(params);
        }
    }
}
