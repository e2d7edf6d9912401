package com.calvalio.common_interface.interfaces;

import com.calvalio.base.interfaces.CommonInterface;

/** Login with a kept access key. */
public class AutoLoginTask extends CommonTask {
    @Override
    public String path() {
        // Only the path differs; parameters and reply handling come from CommonTask.
        return CommonInterface.USER_TOKEN_OAUTH_LOGIN;
    }
}
