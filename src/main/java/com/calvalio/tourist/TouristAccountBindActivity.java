package com.calvalio.tourist;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.PhoneFormActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.three_no_account.model.SmsResModel;
import com.calvalio.three_no_account.mvp.PhoneBindPresenter;
import com.calvalio.three_no_account.mvp.PhoneBindView;

/**
 * Second step of the guest upgrade: the code sent to the number chosen on the upgrade screen binds
 * that number to the guest account ("model"), which becomes a full account; the presenter stores
 * it and the upgrade route ends with it. The code can be sent again from here.
 */
@Route(path = "/gsc_tourist_library/TouristAccountBindActivity")
public class TouristAccountBindActivity extends PhoneFormActivity<PhoneBindPresenter> implements PhoneBindView {
    public UserInfoModel userInfo;

    @Override
    public void setPresenter() {
        mPresenter = new PhoneBindPresenter();
        mPresenter.attachView(this);
        // The guest account and the captcha_key of the code already sent come from the upgrade
        // screen's extras.
        userInfo = getIntent().getParcelableExtra("model");
        captchaKey = getIntent().getStringExtra("captcha_key");
    }

    @Override
    public void initTitle() {
        form("gsc_string_bind_phone", termsCheck, pwdInput, switchText);
        // The number is fixed to the one chosen on the upgrade screen, so a resend goes to the
        // same number.
        phoneInput.setText(getIntent().getStringExtra("mobile"));
        phoneInput.setEnabled(false);
    }

    @Override
    public String country() {
        // The country comes from the intent; this screen has no input for it.
        return getIntent().getStringExtra("country_code");
    }

    @Override
    public void onSend() {
        // Each successful resend replaces captchaKey in showSmsSuccess, so the latest code's key
        // is the one submitted.
        mPresenter.sendOtp("tourist_bind", phone(), country());
    }

    @Override
    public void onSubmit() {
        // Without a "model" extra, userInfo is null and this throws.
        mPresenter.bindPhone(userInfo.access_key, userInfo.uid, phone(), country(), captchaKey, code());
    }

    @Override
    public void showSmsSuccess(SmsResModel model) {
        captchaKey = model.captcha_key;
    }

    @Override
    public void showSmsError(SmsResModel model) {
        ToastUtils.showToast(model.custom_message);
    }

    @Override
    public void showBindSuccess(UserInfoModel model) {
        // This ends the upgrade route once the bind reply succeeds.
        finishRoute("/auth/tourist_upgrade");
    }

    @Override
    public void showBindError(UserInfoModel model) {
        ToastUtils.showToast(model.custom_message);
    }
}
