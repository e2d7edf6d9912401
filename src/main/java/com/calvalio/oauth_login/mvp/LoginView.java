package com.calvalio.oauth_login.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;

public interface LoginView extends BaseView {
    /**
     * The token login succeeded with this user.
     */
    void onLoginSuccess(UserInfoModel userInfoModel);

    /** Any other outcome, with the text to show in custom_message. */
    void onLoginFailure(UserInfoModel userInfoModel);
}
