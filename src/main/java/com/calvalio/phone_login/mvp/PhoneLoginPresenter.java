/*
 * Drives the phone login screen. It validates input, shows a dialog, sends one of three requests
 * and reports the parsed outcome to the attached PhoneLoginView. sendSmsCode asks OtpSendModel for
 * a code, loginWithSmsCode submits the typed code through OtpLoginModel, and loginWithToken logs
 * in through LoginModel with only base parameters. Each flow hides the dialog in onComplete, turns
 * transport failures into a model carrying the message and code, and parses success bodies with
 * Gson, treating code "0" as success. A successful login that UserInfoUtils.paid does not stop is
 * saved to UserStore when uid and access key are present.
 */
package com.calvalio.phone_login.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorMessageUtil;
import com.calvalio.base.db.ConfigStore;
import com.calvalio.base.db.UserStore;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.phone_login.model.SmsResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each request kind has its own model instance, created with the presenter and reused by every
     * call of the matching flow.
     */
    public LoginModel loginModel = new LoginModel();
    public OtpLoginModel otpLoginModel = new OtpLoginModel();
    public OtpSendModel otpSendModel = new OtpSendModel();

    /**
     * Static bridge that lets the anonymous callbacks reach hasUserCredentials through an explicit
     * presenter; when the proxy result is supported, that result is returned instead.
     */
    public static boolean isModelValid(PhoneLoginPresenter presenter, UserInfoModel userInfoModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{presenter, userInfoModel}, null, changeQuickRedirect, true, 6438, new Class[]{PhoneLoginPresenter.class, UserInfoModel.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return presenter.hasUserCredentials(userInfoModel);
    }

    /**
     * Builds the body for code login: str is the mobile number, str2 the country code, str3 the
     * captcha key and str4 the code the user typed, plus the fixed version "3".
     */
    public final Map<String, Object> buildLoginParams(String str, String str2, String str3, String str4) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2, str3, str4}, this, changeQuickRedirect, false, 6436, new Class[]{String.class, String.class, String.class, String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("mobile", str);
        hashMap.put("country_code", str2);
        hashMap.put("captcha_key", str3);
        hashMap.put("otp", str4);
        hashMap.put("version", "3");
        // Extra fields are added by CommonParamUtils only while ConfigStore's activate flag reads
        // true; otherwise the map holds exactly the five entries above.
        if (ConfigStore.getInstance().getBoolean("activate")) {
            CommonParamUtils.paramAddBDInfo(hashMap);
        }
        return hashMap;
    }

    /**
     * The parameter order differs from buildLoginParams: str is the OTP type, str2 the phone
     * number and str3 the country code, while the channel category is always "tel".
     */
    public final Map<String, Object> buildOtpSendParams(String str, String str2, String str3) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 6435, new Class[]{String.class, String.class, String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("otp_type", str);
        hashMap.put("otp_channel_no", str2);
        hashMap.put("country_code", str3);
        hashMap.put("otp_channel_category", "tel");
        hashMap.put("version", "3");
        return hashMap;
    }

    /**
     * Token login sends only the version, plus the extra fields under the same activate flag that
     * buildLoginParams checks.
     */
    public final Map<String, Object> buildBaseParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6437, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("version", "3");
        if (ConfigStore.getInstance().getBoolean("activate")) {
            CommonParamUtils.paramAddBDInfo(hashMap);
        }
        return hashMap;
    }

    /**
     * Looks up the name as a string resource id through the view's context, so it needs an
     * attached view; the callers shown reach it only after isViewDetached returned false.
     */
    public final String getResString(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 6433, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getView().getContext().getString(ResourceUtil.getStringId(getView().getContext(), str));
    }

    /**
     * str is the phone number and z tells whether the terms were accepted. The empty-number check
     * runs first, so an empty number with the terms unaccepted shows only the phone tip. The
     * boolean is passed to the proxy as a Byte, 1 or 0.
     */
    public final boolean validatePhoneInput(String str, boolean z) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6431, new Class[]{String.class, Boolean.TYPE},
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (TextUtils.isEmpty(str)) {
            ToastUtils.showToast(getResString("gsc_string_tip_phone_input"));
            return false;
        } else if (!z) {
            ToastUtils.showToast(getResString("gsc_string_tip_terms"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * TextUtils.isEmpty rejects both null and empty codes with a toast; any non-empty text, even
     * spaces, passes.
     */
    public final boolean checkOtpInput(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 6432, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (TextUtils.isEmpty(str)) {
            ToastUtils.showToast(getResString("gsc_string_tip_sms_input"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when the model exists and both uid and access_key are non-empty; for example, uid
     * "12" with access_key "" gives false, so that user is not saved.
     */
    public final boolean hasUserCredentials(UserInfoModel userInfoModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 6434, new Class[]{UserInfoModel.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return (userInfoModel == null || TextUtils.isEmpty(userInfoModel.uid) || TextUtils.isEmpty(userInfoModel.access_key)) ? false : true;
    }

    public void loginWithSmsCode(String str, String str2, String str3, String str4) {
        if (!PatchProxy.proxy(new Object[]{str, str2, str3, str4}, this, changeQuickRedirect, false, 6429, new Class[]{String.class, String.class, String.class, String.class},
                Void.TYPE).isSupported) {
            // While the view is detached nothing happens, not even a toast.
            if (!isViewDetached()) {
                if (checkOtpInput(str4)) {
                    // The dialog shown here is hidden only in the onComplete of the callback
                    // below.
                    getView().showDialog();
                    this.otpLoginModel.execute(buildLoginParams(str, str2, str3, str4), new RequestCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onComplete() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6445, new Class[0], Void.TYPE).isSupported &&
                                    PhoneLoginPresenter.this.isViewAttached()) {
                                PhoneLoginPresenter.this.getView().hideDialog();
                            }
                        }

                        // Transport-level failure: the message and numeric code are copied into a
                        // fresh UserInfoModel, with the code stored as its decimal string, so
                        // -10001 becomes "-10001".
                        public void onFailure(String str, int i) {
                            if (!PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 6444, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                UserInfoModel userInfoModel = new UserInfoModel();
                                userInfoModel.custom_message = str;
                                userInfoModel.code = String.valueOf(i);
                                if (PhoneLoginPresenter.this.isViewAttached()) {
                                    PhoneLoginPresenter.this.getView().onOtpLoginFailed(userInfoModel);
                                }
                            }
                        }

                        public void onSuccess(Object obj) {
                            if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 6446, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                parseResponse((String) obj);
                            }
                        }

                        public void parseResponse(String str) {
                            if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 6443, new Class[]{String.class}, Void.TYPE).isSupported) {
                                try {
                                    // An empty body makes Gson return null, and the next
                                    // assignment then throws, which sends the flow into the catch
                                    // below.
                                    UserInfoModel userInfoModel = (UserInfoModel) new Gson().fromJson(str, UserInfoModel.class);
                                    // Tags the result with login type "2", the same value used as
                                    // the saved login type below; the token flow uses "5" instead.
                                    userInfoModel.login_type = "2";
                                    if (TextUtils.equals("0", userInfoModel.code)) {
                                        // A successful code login switches on
                                        // CommonParamUtils.addBDInfo; of the flows here, only this
                                        // one sets it.
                                        CommonParamUtils.addBDInfo = true;
                                        // When UserInfoUtils.paid returns true the flow stops
                                        // there: the user is not saved, and the view gets neither
                                        // success nor failure.
                                        if (!UserInfoUtils.paid(userInfoModel, PhoneLoginPresenter.this.getView().getContext())) {
                                            // The user is saved under uid and login type "2" only
                                            // when isModelValid confirms uid and access key, but
                                            // the view is told of success either way.
                                            if (PhoneLoginPresenter.isModelValid(PhoneLoginPresenter.this, userInfoModel)) {
                                                UserStore.getInstance().saveUser(userInfoModel.uid, "2", userInfoModel.copy());
                                            }
                                            if (PhoneLoginPresenter.this.isViewAttached()) {
                                                PhoneLoginPresenter.this.getView().onOtpLoginSucceeded(userInfoModel);
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    }
                                    // A non-zero code gets a display message chosen by
                                    // ErrorMessageUtil from the server message, the plain message
                                    // and the code, in that argument order.
                                    userInfoModel.custom_message = ErrorMessageUtil.pickMessage(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                                    if (PhoneLoginPresenter.this.isViewAttached()) {
                                        PhoneLoginPresenter.this.getView().onOtpLoginFailed(userInfoModel);
                                    }
                                } catch (Throwable th) {
                                    UserInfoUtils.logExData("phone_login", th);
                                    UserInfoModel userInfoModel2 = new UserInfoModel();
                                    userInfoModel2.custom_message = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5";
                                    userInfoModel2.code = String.valueOf(-11);
                                    if (PhoneLoginPresenter.this.isViewAttached()) {
                                        PhoneLoginPresenter.this.getView().onOtpLoginFailed(userInfoModel2);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Logs in without typed input: there is no validation step, only the base parameters are sent,
     * and results go to the view's token callbacks.
     */
    public void loginWithToken() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6430, new Class[0], Void.TYPE).isSupported) {
            if (!isViewDetached()) {
                getView().showDialog();
                this.loginModel.execute(buildBaseParams(), new RequestCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onComplete() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6449, new Class[0], Void.TYPE).isSupported &&
                                PhoneLoginPresenter.this.isViewAttached()) {
                            PhoneLoginPresenter.this.getView().hideDialog();
                        }
                    }

                    public void onFailure(String str, int i) {
                        if (!PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 6448, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            UserInfoModel userInfoModel = new UserInfoModel();
                            userInfoModel.custom_message = str;
                            userInfoModel.code = String.valueOf(i);
                            if (PhoneLoginPresenter.this.isViewAttached()) {
                                PhoneLoginPresenter.this.getView().onTokenLoginFailed(userInfoModel);
                            }
                        }
                    }

                    public void onSuccess(Object obj) {
                        if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 6450, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            parseResponse((String) obj);
                        }
                    }

                    public void parseResponse(String str) {
                        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 6447, new Class[]{String.class}, Void.TYPE).isSupported) {
                            try {
                                UserInfoModel userInfoModel = (UserInfoModel) new Gson().fromJson(str, UserInfoModel.class);
                                // Login type "5" marks this flow both on the model and in the
                                // saved record; unlike the code login, this flow leaves addBDInfo
                                // unchanged.
                                userInfoModel.login_type = "5";
                                if (TextUtils.equals("0", userInfoModel.code)) {
                                    if (!UserInfoUtils.paid(userInfoModel, PhoneLoginPresenter.this.getView().getContext())) {
                                        if (PhoneLoginPresenter.isModelValid(PhoneLoginPresenter.this, userInfoModel)) {
                                            UserStore.getInstance().saveUser(userInfoModel.uid, "5", userInfoModel.copy());
                                        }
                                        if (PhoneLoginPresenter.this.isViewAttached()) {
                                            PhoneLoginPresenter.this.getView().onTokenLoginSucceeded(userInfoModel);
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                                userInfoModel.custom_message = ErrorMessageUtil.pickMessage(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                                if (PhoneLoginPresenter.this.isViewAttached()) {
                                    PhoneLoginPresenter.this.getView().onTokenLoginFailed(userInfoModel);
                                }
                            } catch (Throwable th) {
                                UserInfoUtils.logExData("phone_login", th);
                                UserInfoModel userInfoModel2 = new UserInfoModel();
                                userInfoModel2.custom_message = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5";
                                userInfoModel2.code = String.valueOf(-11);
                                if (PhoneLoginPresenter.this.isViewAttached()) {
                                    PhoneLoginPresenter.this.getView().onTokenLoginFailed(userInfoModel2);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * str is the OTP type, str2 the phone number, str3 the country code and z the terms flag; if
     * validation fails, a toast is shown and nothing is sent.
     */
    public void sendSmsCode(String str, String str2, String str3, boolean z) {
        if (!PatchProxy.proxy(new Object[]{str, str2, str3, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6428, new Class[]{String.class, String.class, String.class,
                Boolean.TYPE}, Void.TYPE).isSupported) {
            if (!isViewDetached()) {
                if (validatePhoneInput(str2, z)) {
                    getView().showDialog();
                    this.otpSendModel.execute(buildOtpSendParams(str, str2, str3), new RequestCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onComplete() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6441, new Class[0], Void.TYPE).isSupported &&
                                    PhoneLoginPresenter.this.isViewAttached()) {
                                PhoneLoginPresenter.this.getView().hideDialog();
                            }
                        }

                        // OtpSendModel calls this for transport errors and for bodies that are not
                        // JSON objects, the latter with code -10001.
                        public void onFailure(String str, int i) {
                            if (!PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 6440, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                SmsResModel smsResModel = new SmsResModel();
                                smsResModel.custom_message = str;
                                smsResModel.code = String.valueOf(i);
                                if (PhoneLoginPresenter.this.isViewAttached()) {
                                    PhoneLoginPresenter.this.getView().onSmsSendFailed(smsResModel);
                                }
                            }
                        }

                        public void onSuccess(Object obj) {
                            if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 6442, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                parseResponse((String) obj);
                            }
                        }

                        public void parseResponse(String str) {
                            if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 6439, new Class[]{String.class}, Void.TYPE).isSupported) {
                                try {
                                    SmsResModel smsResModel = (SmsResModel) new Gson().fromJson(str, SmsResModel.class);
                                    // Only code "0" counts as sent; a missing code fails this
                                    // check and takes the failure path with a picked message.
                                    if (TextUtils.equals("0", smsResModel.code)) {
                                        if (PhoneLoginPresenter.this.isViewAttached()) {
                                            PhoneLoginPresenter.this.getView().onSmsSendSucceeded(smsResModel);
                                            return;
                                        }
                                        return;
                                    }
                                    smsResModel.custom_message = ErrorMessageUtil.pickMessage(smsResModel.server_message, smsResModel.message, smsResModel.code);
                                    if (PhoneLoginPresenter.this.isViewAttached()) {
                                        PhoneLoginPresenter.this.getView().onSmsSendFailed(smsResModel);
                                    }
                                } catch (Throwable th) {
                                    UserInfoUtils.logExData("phone_login", th);
                                    SmsResModel smsResModel2 = new SmsResModel();
                                    smsResModel2.custom_message = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5";
                                    smsResModel2.code = String.valueOf(-11);
                                    if (PhoneLoginPresenter.this.isViewAttached()) {
                                        PhoneLoginPresenter.this.getView().onSmsSendFailed(smsResModel2);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
