package com.calvalio.oauth_login.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorMessageUtil;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.phone_login.mvp.LoginModel;

import copy.google.json.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * One-tap login with what the authorizing app returned: an authorization code (type "2") or its
 * access key (type "0"), sent to the token login. A paid-download game not yet bought stops here.
 */
public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginModel loginModel = new LoginModel();

    public void loginWithOAuth(String token, String type) {
        if (isViewDetached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("0".equals(type) ? "access_key" : "code", token);
        params.put("type", type);
        params.put("version", "3");
        getView().showDialog();
        loginModel.execute(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserInfoModel userInfoModel;
                try {
                    userInfoModel = new JSON().fromJson(result, UserInfoModel.class);
                    userInfoModel.login_type = "5";
                } catch (Throwable e) {
                    UserInfoUtils.logExData("oauth_login", e);
                    onFailure("网络异常，请重试", -11);
                    return;
                }
                if (TextUtils.equals("0", userInfoModel.code)) {
                    if (isViewAttached() && !UserInfoUtils.paid(userInfoModel, getView().getContext())) {
                        getView().onLoginSuccess(userInfoModel);
                    }
                    return;
                }
                userInfoModel.custom_message = ErrorMessageUtil.pickMessage(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                if (isViewAttached()) {
                    getView().onLoginFailure(userInfoModel);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.custom_message = message;
                userInfoModel.code = String.valueOf(code);
                if (isViewAttached()) {
                    getView().onLoginFailure(userInfoModel);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().hideDialog();
                }
            }
        });
    }
}
