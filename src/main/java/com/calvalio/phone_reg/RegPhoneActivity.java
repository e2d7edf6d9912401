/*
 * Phone registration form with the same flow as SMS login. onSend requests a "register" code and
 * keeps its captcha_key. onSubmit passes phone, country, key and typed code to the presenter's
 * login. Success ends "/auth/login", and errors show custom_message as a toast.
 */
package com.calvalio.phone_reg;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.PhoneFormActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.phone_reg.model.SmsResModel;
import com.calvalio.phone_reg.mvp.PhoneRegPresenter;
import com.calvalio.phone_reg.mvp.PhoneRegView;

/** Registration with a phone number and its SMS code: the new account is logged in and the login route ends with it. */
@Route(path = "/gsc_phone_reg_library/RegPhoneActivity")
public class RegPhoneActivity extends PhoneFormActivity<PhoneRegPresenter> implements PhoneRegView {
    @Override
    public void setPresenter() {
        mPresenter = new PhoneRegPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initTitle() {
        // Unlike the login form, switchText is passed to form as well.
        form("gsc_string_phone_reg", pwdInput, switchText);
    }

    @Override
    public void onSend() {
        mPresenter.sendSms("register", phone(), country(), termsCheck.isChecked());
    }

    @Override
    public void onSubmit() {
        // captchaKey comes only from showSmsSuccess, so it pairs with the latest successful send.
        mPresenter.login(phone(), country(), captchaKey, code());
    }

    @Override
    public void showSmsSuccess(SmsResModel smsResModel) {
        captchaKey = smsResModel.captcha_key;
    }

    @Override
    public void showSmsError(SmsResModel smsResModel) {
        ToastUtils.showToast(smsResModel.custom_message);
    }

    @Override
    public void showLoginSuccess(UserInfoModel userInfoModel) {
        finishRoute("/auth/login");
    }

    @Override
    public void showLoginError(UserInfoModel errorMsg) {
        ToastUtils.showToast(errorMsg.custom_message);
    }
}
