/*
 * Drives the phone-number login screen in two steps: sendSms checks the number and terms flag and
 * then requests a code through SendOtpRequest, and login checks the code and then submits it
 * through LoginOtpRequest. Each step shows the view's dialog before its request and hides it in
 * onComplete. Replies are parsed with Gson, and a code of "0" routes to the view's success method.
 * Server errors, parse failures and transport failures all reach the error method as a model. View
 * calls inside callbacks are guarded by isViewAttached, because replies can arrive after the
 * screen has gone.
 */
package com.calvalio.phone_reg.mvp;

import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.db.ConfigDb;
import com.calvalio.base.db.UserDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.phone_reg.model.SmsResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PhoneRegPresenter extends BasePresenter<PhoneRegView> {
    public LoginOtpRequest loginOtpRequest = new LoginOtpRequest();
    public SendOtpRequest sendOtpRequest = new SendOtpRequest();

    public void sendSms(String otpType, final String loginAccount, String mCountryNo, boolean isSelect) {
        // If no view is attached, this returns without a toast or a request, because the checks
        // and the dialog need the view.
        if (isViewDetached()) return;
        if (!checkPhoneInput(loginAccount, isSelect)) {
            return;
        }
        // The dialog stays up until onComplete, which the request calls after onSuccess or
        // onFailure.
        getView().showDialog();

        Map<String, Object> params = buildSmsParams(otpType, loginAccount, mCountryNo);

        sendOtpRequest.execute(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String successResult) {
                try {
                    SmsResModel smsResModel = new Gson().fromJson(successResult, SmsResModel.class);
                    // Only the exact string "0" is success. A null or other code takes the error
                    // branch, where the message is built from the server fields and the code.
                    if (TextUtils.equals("0", smsResModel.code)) {
                        if (isViewAttached()) {
                            getView().showSmsSuccess(smsResModel);
                        }
                    } else {
                        smsResModel.custom_message = ErrorMessageUtils.getServerErrorMessage(smsResModel.server_message, smsResModel.message, smsResModel.code);
                        if (isViewAttached()) {
                            getView().showSmsError(smsResModel);
                        }
                    }
                } catch (Throwable e) {
                    // Any failure while parsing or handling the body lands here and becomes a
                    // local error with code "-11" and a fixed retry message.
                    SmsResModel smsResModel = new SmsResModel();
                    smsResModel.custom_message = "网络异常，请重试";
                    smsResModel.code = String.valueOf(-11);

                    if (isViewAttached()) {
                        getView().showSmsError(smsResModel);
                    }
                }
            }

            @Override
            public void onFailure(String netMsg, int code) {
                // Transport errors and non-JSON bodies arrive here. For example, code -10001 is
                // stored as the string "-10001" beside the message.
                SmsResModel smsResModel = new SmsResModel();
                smsResModel.custom_message = netMsg;
                smsResModel.code = String.valueOf(code);

                if (isViewAttached()) {
                    getView().showSmsError(smsResModel);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().hideDialog();
                }
            }
        });
    }

    /**
     * The fixed fields mark the channel as a telephone and the version as "3". The phone number is
     * sent as the channel number.
     */
    public final Map<String, Object> buildSmsParams(String otpType, String loginAccount, String mCountryNo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("otp_type", otpType);
        params.put("otp_channel_no", loginAccount);
        params.put("country_code", mCountryNo);
        params.put("otp_channel_category", "tel");
        params.put("version", "3");
        return params;
    }

    /**
     * The number is checked first, so with both problems only the number toast appears.
     */
    public final boolean checkPhoneInput(String loginAccount, boolean isSelect) {
        if (TextUtils.isEmpty(loginAccount)) {
            ToastUtils.showToast(getResString("gsc_string_tip_phone_input"));
            return false;
        }
        if (!isSelect) {
            ToastUtils.showToast(getResString("gsc_string_tip_terms"));
            return false;
        }
        return true;
    }

    public void login(final String mPhone, String mCountryNo, String areaCode, String smsCode) {
        if (isViewDetached()) return;
        if (!checkSmsCode(smsCode)) {
            return;
        }
        getView().showDialog();
        Map<String, Object> params = buildLoginParams(mPhone, mCountryNo, areaCode, smsCode);

        loginOtpRequest.execute(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String successResult) {
                try {
                    UserInfoModel userInfoModel = new Gson().fromJson(successResult, UserInfoModel.class);
                    // The type is set before the code check, so both success and error views
                    // receive it.
                    userInfoModel.login_type = "2";
                    if (TextUtils.equals("0", userInfoModel.code)) {
                        // When this returns true, nothing is saved and no view method runs, but
                        // the request's onComplete still hides the dialog.
                        if (UserInfoUtils.paid(userInfoModel, getView().getContext())) {
                            return;
                        }
                        //当前不是游戏付费接口调用
                        if (isUserInfoValid(userInfoModel)) {
                            // The user is saved only with a non-empty uid and access_key, keyed by
                            // uid. The stored value comes from cloneModel(), while the view
                            // receives userInfoModel itself.
                            UserDb.getInstance().saveUser(userInfoModel.uid, "2", userInfoModel.cloneModel());
                        }

                        if (isViewAttached()) {
                            getView().showLoginSuccess(userInfoModel);
                        }
                    } else {
                        userInfoModel.custom_message = ErrorMessageUtils.getServerErrorMessage(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                        if (isViewAttached()) {
                            getView().showLoginError(userInfoModel);
                        }
                    }
                } catch (Throwable e) {
                    UserInfoModel userInfoModel = new UserInfoModel();
                    userInfoModel.custom_message = "网络异常，请重试";
                    userInfoModel.code = String.valueOf(-11);

                    if (isViewAttached()) {
                        getView().showLoginError(userInfoModel);
                    }
                }
            }

            @Override
            public void onFailure(String netMsg, int code) {
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.custom_message = netMsg;
                userInfoModel.code = String.valueOf(code);

                if (isViewAttached()) {
                    getView().showLoginError(userInfoModel);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().hideDialog();
                }
            }
        });
    }

    /**
     * The areaCode argument is sent under "captcha_key". When the "activate" config switch is on,
     * CommonParamUtils adds fields to this same map before it is returned.
     */
    public final Map<String, Object> buildLoginParams(String mPhone, String mCountryNo, String areaCode, String smsCode) {
        Map<String, Object> passportLoginParams = new HashMap<String, Object>();
        passportLoginParams.put("mobile", mPhone);
        passportLoginParams.put("country_code", mCountryNo);
        passportLoginParams.put("captcha_key", areaCode);
        passportLoginParams.put("otp", smsCode);
        passportLoginParams.put("version", "3");
        if (ConfigDb.getInstance().isEnabled("activate")) {
            CommonParamUtils.paramAddBDInfo(passportLoginParams);
        }
        return passportLoginParams;
    }

    /**
     * Only emptiness is checked, so null and "" both trigger the toast. Length and format are left
     * to the server.
     */
    public final boolean checkSmsCode(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(getResString("gsc_string_tip_sms_input"));
            return false;
        }
        return true;
    }

    public final String getResString(String id) {
        return getView().getContext().getString(ResourceUtil.getStringId(getView().getContext(), id));
    }

    /**
     * Returns false for a null model or an empty uid or access_key, and in that case the user is
     * not saved.
     */
    public final boolean isUserInfoValid(UserInfoModel userInfoModel) {
        return userInfoModel != null && !TextUtils.isEmpty(userInfoModel.uid) && !TextUtils.isEmpty(userInfoModel.access_key);
    }
}
