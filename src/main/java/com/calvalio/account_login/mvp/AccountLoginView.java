package com.calvalio.account_login.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;

public interface AccountLoginView extends BaseView {
    /**
     * Only a completed login; every other outcome goes to onLoginResult.
     */
    void onLoginSuccess(UserInfoModel userInfoModel);

    /** Any other outcome, with the text to show in custom_message. */
    void onLoginResult(UserInfoModel userInfoModel);
}
