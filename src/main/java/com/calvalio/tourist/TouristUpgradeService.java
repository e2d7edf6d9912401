package com.calvalio.tourist;

import android.os.Bundle;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_login.LoginRouteService;

/**
 * The guest account upgrade: process opens the upgrade screen with the caller's extras ("model",
 * "order", "key_from"); it ends like the login flow, with the stored user under "user_info".
 */
@Route(path = "/auth/tourist_upgrade")
public class TouristUpgradeService extends LoginRouteService {
    @Override
    public void process(Bundle params) {
        // The caller's Bundle is passed on as is, so its extras reach the upgrade screen. The
        // route ends from the bind screen.
        Router.getInstance().build("/gsc_tourist_library/TouristAccountUpgradeActivity").with(params).navigation();
    }
}
