package com.calvalio.common_interface.interfaces;

import com.calvalio.base.interfaces.CommonInterface;

/** The role report that also completes activation (role, role_id). */
public class ActivatePostTask extends CommonTask {
    @Override
    public String path() {
        // Only the path differs; parameters and reply handling come from CommonTask.
        return CommonInterface.CREATE_ROLE;
    }
}
