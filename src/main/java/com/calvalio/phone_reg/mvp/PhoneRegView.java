/*
 * Callbacks the presenter drives: one success and one error method for the SMS send, and one of
 * each for login.
 */
package com.calvalio.phone_reg.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.phone_reg.model.SmsResModel;

public interface PhoneRegView extends BaseView {
    void showSmsSuccess(SmsResModel smsResModel);

    void showSmsError(SmsResModel smsResModel);

    void showLoginSuccess(UserInfoModel userInfoModel);

    void showLoginError(UserInfoModel errorMsg);
}
