/*
 * The reset runs as three requests: onSend asks for a "reset_pwd" SMS code, onSubmit logs in with
 * that code, and the login reply feeds the password reset. captchaKey is the state shared between
 * the two user actions, so onSubmit needs a successful onSend first; without one it sends whatever
 * captchaKey holds. Every request reports through a Step, which lets the chain go on only when the
 * reply's code is "0" and otherwise only shows a toast.
 */
package com.calvalio.pwd_forgot;

import android.text.TextUtils;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorHelper;
import com.calvalio.base.PhoneFormActivity;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.MvpCallback;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.phone_reg.model.SmsResModel;
import com.calvalio.phone_reg.mvp.PhoneRegPresenter;
import com.calvalio.phone_reg.mvp.SendOtpRequest;
import com.calvalio.pwd_forgot.mvp.LoginOtpPresenter;
import com.calvalio.pwd_forgot.mvp.ResetPwdPresenter;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgotten password: the SMS code sent to the account's phone logs in once (the OTP login), and
 * that login's access key sets the new password. The screen then closes, back to the account login.
 */
@Route(path = "/gsc_pwd_forgot_library/ForgotPwdSelectActivity")
public class ForgotPwdSelectActivity extends PhoneFormActivity<LoginOtpPresenter> {
    /**
     * One request object serves every send, so pressing send again reuses it.
     */
    public SendOtpRequest sendOtpRequest = new SendOtpRequest();
    public ResetPwdPresenter resetPwdPresenter = new ResetPwdPresenter();

    @Override
    public void setPresenter() {
        mPresenter = new LoginOtpPresenter();
    }

    @Override
    public void initTitle() {
        form("gsc_string_pwd_forgot", termsCheck, switchText);
    }

    @Override
    public void onSend() {
        sendOtpRequest.execute(new PhoneRegPresenter().buildSmsParams("reset_pwd", phone(), country()), new Step() {
            @Override
            public void onReply(String result) {
                // Each successful send replaces the key, so the login always carries the key of
                // the latest code sent.
                captchaKey = new Gson().fromJson(result, SmsResModel.class).captcha_key;
            }
        });
    }

    @Override
    public void onSubmit() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone());
        params.put("country_code", country());
        params.put("captcha_key", captchaKey);
        params.put("otp", code());
        params.put("version", "3");
        // The reset request is only built inside this reply, so it is never sent unless the OTP
        // login answered with code "0".
        mPresenter.requestLoginOtp(params, new Step() {
            @Override
            public void onReply(String result) {
                UserInfoModel user = new Gson().fromJson(result, UserInfoModel.class);
                Map<String, Object> reset = new HashMap<>();
                reset.put("access_key", user.access_key);
                reset.put("uid", user.uid);
                // The password is read when the login reply arrives, not when submit was pressed,
                // so an edit made in between is the one that gets sent.
                reset.put("pwd", pwdInput.getText().toString());
                reset.put("version", "3");
                resetPwdPresenter.resetPassword(reset, new Step() {
                    @Override
                    public void onReply(String result) {
                        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_pwd_reset_done")));
                        // The screen closes only after the reset reply has code "0"; on any
                        // failure it stays open and the user can submit again.
                        finish();
                    }
                });
            }
        });
    }

    /** One request of the flow: a reply with code "0" goes on to onReply; any other outcome shows its message. */
    public abstract class Step implements MvpCallback<String> {
        public abstract void onReply(String result);

        @Override
        public void onSuccess(String result) {
            // Each reply is parsed twice: here only for its code, then in onReply into the model
            // that request needs.
            BaseResModel reply = new Gson().fromJson(result, BaseResModel.class);
            if (TextUtils.equals("0", reply.code)) {
                onReply(result);
            } else {
                // The 0 passed as the code is never read, because onFailure only shows the
                // message.
                onFailure(ErrorHelper.fromFields(reply.server_message, reply.message, reply.code), 0);
            }
        }

        @Override
        public void onFailure(String message, int code) {
            ToastUtils.showToast(message);
        }

        /**
         * Nothing happens at the end of a request, since this screen shows no progress dialog for
         * these steps.
         */
        @Override
        public void onComplete() {
        }
    }
}
