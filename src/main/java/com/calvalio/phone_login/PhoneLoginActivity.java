/*
 * Phone-number form for SMS login. onSend asks the presenter for a "login" code and keeps the
 * returned captcha_key. onSubmit sends phone, country, that key and the typed code. Both success
 * callbacks end the "/auth/login" route, and each failure shows the server's custom_message as a
 * toast.
 */
package com.calvalio.phone_login;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.PhoneFormActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.phone_login.model.SmsResModel;
import com.calvalio.phone_login.mvp.PhoneLoginPresenter;
import com.calvalio.phone_login.mvp.PhoneLoginView;

/** SMS code login; the presenter stores the user, and the login route ends with it. Closing cancels the login. */
@Route(path = "/gsc_phone_login_library/PhoneLoginActivity")
public class PhoneLoginActivity extends PhoneFormActivity<PhoneLoginPresenter> implements PhoneLoginView {
    @Override
    public void setPresenter() {
        mPresenter = new PhoneLoginPresenter();
        // Attaching ties the presenter's result callbacks to this activity's PhoneLoginView
        // methods.
        mPresenter.attachView(this);
    }

    @Override
    public void initTitle() {
        form("gsc_string_phone_login", pwdInput);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish the page; it goes through callback2GameClose instead.
        callback2GameClose();
    }

    @Override
    public void onSend() {
        // The terms checkbox state is sent with the request, and "login" selects the code's
        // purpose.
        mPresenter.sendSmsCode("login", phone(), country(), termsCheck.isChecked());
    }

    @Override
    public void onSubmit() {
        // captchaKey is only set by onSmsSendSucceeded, so it belongs to the latest successful
        // send.
        mPresenter.loginWithSmsCode(phone(), country(), captchaKey, code());
    }

    @Override
    public void onSmsSendSucceeded(SmsResModel smsResModel) {
        captchaKey = smsResModel.captcha_key;
    }

    @Override
    public void onSmsSendFailed(SmsResModel smsResModel) {
        ToastUtils.showToast(smsResModel.custom_message);
    }

    @Override
    public void onOtpLoginSucceeded(UserInfoModel userInfoModel) {
        finishRoute("/auth/login");
    }

    @Override
    public void onOtpLoginFailed(UserInfoModel userInfoModel) {
        ToastUtils.showToast(userInfoModel.custom_message);
    }

    /**
     * A token login ends the route the same way an SMS code login does.
     */
    @Override
    public void onTokenLoginSucceeded(UserInfoModel userInfoModel) {
        finishRoute("/auth/login");
    }

    @Override
    public void onTokenLoginFailed(UserInfoModel userInfoModel) {
        ToastUtils.showToast(userInfoModel.custom_message);
    }
}
