/*
 * Callbacks the presenter uses to report OTP and phone-binding results, with a separate success
 * and error method for each request.
 */
package com.calvalio.three_no_account.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.three_no_account.model.SmsResModel;

public interface PhoneBindView extends BaseView {
    void showSmsError(SmsResModel model);

    void showSmsSuccess(SmsResModel model);

    void showBindError(UserInfoModel model);

    void showBindSuccess(UserInfoModel model);
}
