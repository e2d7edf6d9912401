package com.calvalio.account_unregister.mvp;

import com.calvalio.common_interface.interfaces.CommonTask;

/** Asks the account service to close the account of the access_key sent (uid, game_role): it enters its waiting period. */
public class AccountUnregisterTask extends CommonTask {
    /**
     * Only the path is set here; the rest of the request is inherited.
     */
    @Override
    public String path() {
        return "/api/external/account/unregister/v3";
    }
}
