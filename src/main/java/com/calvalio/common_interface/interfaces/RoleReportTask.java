package com.calvalio.common_interface.interfaces;

import com.calvalio.base.interfaces.CommonInterface;

/** The role's server zone (server_id, server_name, role_id, role_name, user_id). */
public class RoleReportTask extends CommonTask {
    @Override
    public String path() {
        // Only the path differs; parameters and reply handling come from CommonTask.
        return CommonInterface.NOTIFY_ZONE;
    }
}
