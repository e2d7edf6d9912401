package com.calvalio.account_login.mvp;

import android.content.Context;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.UserLoginCallback;
import com.calvalio.base.service.ISecurityService;

import java.util.HashMap;
import java.util.Map;

/**
 * Account and password login. The password goes as typed (the security service declares nothing
 * to cipher it with); extraParams, such as a captcha's result, join the request when given. A game
 * sold as a paid download that the user has not bought stops here, as in the other logins.
 */
public class AccountLoginPresenter extends BasePresenter<AccountLoginView> {
    public AccountLoginModel accountLoginModel = new AccountLoginModel();

    public void login(String account, String pwd, ISecurityService securityService, Map<String, Object> extraParams, int retry, final Context context) {
        // With no view attached, no request is sent, since the callbacks would have nothing to
        // report to.
        if (isViewDetached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", account);
        params.put("pwd", pwd);
        params.put("version", "3");
        if (extraParams != null) {
            // These are added after the fixed keys, so an extra with the same name replaces
            // user_id, pwd or version.
            params.putAll(extraParams);
        }
        // The dialog is shown before the request starts and is not hidden in this method.
        getView().showDialog();
        accountLoginModel.execute(params, new UserLoginCallback(this, "2", "account_login") {
            @Override
            public void onLoginSuccess(UserInfoModel userInfoModel) {
                getView().onLoginSuccess(userInfoModel);
            }

            @Override
            public void onLoginFailure(UserInfoModel userInfoModel) {
                getView().onLoginResult(userInfoModel);
            }
        });
    }
}
