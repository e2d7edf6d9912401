/*
 * Callbacks the presenter uses to report results: success and failure for sending a code, for code
 * login and for token login, each carrying a model that is either parsed from the response or
 * built by the presenter.
 */
package com.calvalio.phone_login.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.phone_login.model.SmsResModel;

public interface PhoneLoginView extends BaseView {
    void onOtpLoginFailed(UserInfoModel userInfoModel);

    void onOtpLoginSucceeded(UserInfoModel userInfoModel);

    void onSmsSendFailed(SmsResModel smsResModel);

    void onSmsSendSucceeded(SmsResModel smsResModel);

    void onTokenLoginFailed(UserInfoModel userInfoModel);

    void onTokenLoginSucceeded(UserInfoModel userInfoModel);
}
