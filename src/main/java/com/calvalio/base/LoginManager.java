package com.calvalio.base;

import android.content.Context;

import com.base.router.launcher.Router;
import com.calvalio.base.utils.CommonUtils;

/**
 * Opens a login screen: "phone" the SMS code login; otherwise the one-tap login when the app that
 * authorizes it is installed, else the account and password login.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void startLogin(String type) {
        String path = "/gsc_account_login_library/AccountLoginActivity";
        // The type check comes first, so "phone" opens the SMS code login even when the one-tap
        // app is installed.
        if ("phone".equals(type)) {
            path = "/gsc_phone_login_library/PhoneLoginActivity";
        } else if (ssoAppInstalled(CommonUtils.getApplication())) {
            path = "/gsc_oauth_login_library/OAuthLoginActivity";
        }
        Router.getInstance().build(path).navigation();
    }

    /**
     * getPackageInfo throws when the package is missing; that, like any other failure, reads as
     * not installed.
     */
    private static boolean ssoAppInstalled(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("tv.danmaku.bili", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
