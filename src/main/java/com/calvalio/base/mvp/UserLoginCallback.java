/*
 * Turns a raw JSON login reply into a call to the subclass's onLoginSuccess or onLoginFailure. A
 * reply that cannot be parsed is logged through logExData and then handled like a request failure,
 * with code -11. Each outcome and the final dialog hide are dropped when the presenter's view is
 * no longer attached.
 */
package com.calvalio.base.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorHelper;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.UserInfoUtils;

import com.google.gson.Gson;

/**
 * A login reply for a screen: the user, marked with its login type, on code "0" (unless the game
 * is a paid download not yet bought), else the user carrying the message to show; the screen hears
 * of it only while attached, and its dialog hides at the end.
 */
public abstract class UserLoginCallback implements RequestCallback<String> {
    private final BasePresenter<? extends BaseView> presenter;
    private final String loginType;
    private final String module;

    public UserLoginCallback(BasePresenter<? extends BaseView> presenter, String loginType, String module) {
        this.presenter = presenter;
        this.loginType = loginType;
        this.module = module;
    }

    public abstract void onLoginSuccess(UserInfoModel userInfoModel);

    public abstract void onLoginFailure(UserInfoModel userInfoModel);

    @Override
    public void onSuccess(String result) {
        UserInfoModel userInfoModel;
        try {
            userInfoModel = new Gson().fromJson(result, UserInfoModel.class);
            // The login type is stamped before any branch, so both success and failure models
            // carry it; an empty body makes fromJson return null, and the resulting exception here
            // is caught too.
            userInfoModel.login_type = loginType;
        } catch (Throwable e) {
            UserInfoUtils.logExData(module, e);
            // Parse errors reuse onFailure with a fixed message and code -11, so the screen sees
            // them as a network failure.
            onFailure("网络异常，请重试", -11);
            return;
        }
        // A reply that arrives after the view detached is dropped without calling either method.
        if (!presenter.isViewAttached()) {
            return;
        }
        if (TextUtils.equals("0", userInfoModel.code)) {
            // When UserInfoUtils.paid returns true, neither onLoginSuccess nor onLoginFailure is
            // called for this reply.
            if (!UserInfoUtils.paid(userInfoModel, presenter.getView().getContext())) {
                onLoginSuccess(userInfoModel);
            }
            return;
        }
        // The message shown to the player is built from the server's fields and stored on the
        // model passed to onLoginFailure.
        userInfoModel.custom_message = ErrorHelper.fromFields(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
        onLoginFailure(userInfoModel);
    }

    @Override
    public void onFailure(String message, int code) {
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.custom_message = message;
        // The numeric code is kept as a string, for example -11 becomes "-11", to match the parsed
        // replies.
        userInfoModel.code = String.valueOf(code);
        if (presenter.isViewAttached()) {
            onLoginFailure(userInfoModel);
        }
    }

    @Override
    public void onComplete() {
        if (presenter.isViewAttached()) {
            presenter.getView().hideDialog();
        }
    }
}
