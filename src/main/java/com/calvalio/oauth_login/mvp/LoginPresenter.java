package com.calvalio.oauth_login.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.UserLoginCallback;
import com.calvalio.phone_login.mvp.LoginModel;

import java.util.HashMap;
import java.util.Map;

/**
 * One-tap login with what the authorizing app returned: an authorization code (type "2") or its
 * access key (type "0"), sent to the token login. A paid-download game not yet bought stops here.
 */
public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginModel loginModel = new LoginModel();

    public void loginWithOAuth(String token, String type) {
        // Nothing is sent once the view is gone, since showDialog and both callbacks reach it
        // through getView().
        if (isViewDetached()) return;
        Map<String, Object> params = new HashMap<>();
        // Type "0" sends the token as access_key; every other type, "2" included, sends it as
        // code.
        params.put("0".equals(type) ? "access_key" : "code", token);
        params.put("type", type);
        params.put("version", "3");
        getView().showDialog();
        loginModel.execute(params, new UserLoginCallback(this, "5", "oauth_login") {
            @Override
            public void onLoginSuccess(UserInfoModel userInfoModel) {
                getView().onLoginSuccess(userInfoModel);
            }

            @Override
            public void onLoginFailure(UserInfoModel userInfoModel) {
                getView().onLoginFailure(userInfoModel);
            }
        });
    }
}
