/*
 * Served at "/auth/login": process ignores its params and starts LoginManager's login with no
 * argument. notifyFinish serializes UserDao's current user into a result Bundle and passes it to
 * the base class's notifyFinish(Bundle).
 */
package com.calvalio.account_login;

import android.os.Bundle;

import com.base.annotation.annotation.Route;
import com.calvalio.base.LoginManager;
import com.calvalio.base.db.UserDao;
import com.calvalio.base.service.BaseRouteProcessService;

import com.google.gson.Gson;

/**
 * The login flow: process opens a login screen; the screens store the user, then end the flow
 * with notifyFinish, which hands the caller the stored user as JSON under {@link #KEY_USER_INFO}.
 */
@Route(path = "/auth/login")
public class LoginRouteService extends BaseRouteProcessService {
    public static final String KEY_USER_INFO = "user_info";

    @Override
    public void process(Bundle params) {
        LoginManager.getInstance().startLogin(null);
    }

    @Override
    public void notifyFinish() {
        Bundle result = new Bundle();
        // With no current user, Gson writes the string "null", which SdkCore.login treats as a
        // failed login.
        result.putString(KEY_USER_INFO, new Gson().toJson(UserDao.getInstance().getCurrentUser()));
        notifyFinish(result);
    }
}
