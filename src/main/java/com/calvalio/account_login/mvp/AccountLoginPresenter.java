package com.calvalio.account_login.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.UserInfoUtils;

import copy.google.json.JSON;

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
        if (isViewDetached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", account);
        params.put("pwd", pwd);
        params.put("version", "3");
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        getView().showDialog();
        accountLoginModel.execute(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserInfoModel userInfoModel;
                try {
                    userInfoModel = new JSON().fromJson(result, UserInfoModel.class);
                    userInfoModel.login_type = "2";
                } catch (Throwable e) {
                    UserInfoUtils.logExData("account_login", e);
                    onFailure("网络异常，请重试", -11);
                    return;
                }
                if (TextUtils.equals("0", userInfoModel.code)) {
                    if (!UserInfoUtils.paid(userInfoModel, context) && isViewAttached()) {
                        getView().onLoginSuccess(userInfoModel);
                    }
                    return;
                }
                userInfoModel.custom_message = ErrorMessageUtils.build(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                if (isViewAttached()) {
                    getView().onLoginResult(userInfoModel);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.custom_message = message;
                userInfoModel.code = String.valueOf(code);
                if (isViewAttached()) {
                    getView().onLoginResult(userInfoModel);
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
