/*
 * Drives the phone-binding screen. It checks input, requests a one-time code through OtpSendModel,
 * binds the phone through BindTelModel, and reports each outcome to the attached PhoneBindView.
 * Both flows run in the same order: return if the view is detached, toast on the first empty
 * field, show the progress dialog, build the request map, then parse the JSON reply with Gson in
 * the callback. A reply code of "0" counts as success. Any other code, a transport failure or a
 * parse error becomes an error model with custom_message set. View calls inside the callbacks are
 * guarded by isViewAttached because a reply can arrive after the view detaches.
 */
package com.calvalio.three_no_account.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.three_no_account.model.SmsResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PhoneBindPresenter extends BasePresenter<PhoneBindView> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each presenter creates one request object of each kind and reuses it for every send and
     * bind.
     */
    public OtpSendModel otpModel = new OtpSendModel();
    public BindTelModel bindTelModel = new BindTelModel();

    public void sendOtp(String otpType, String otpChannelNo, String countryCode) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{otpType, otpChannelNo, countryCode}, this, changeQuickRedirect, false, 7572, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        // This check must come before validatePhone, because the toast text is looked up through
        // the view's Context.
        if (isViewDetached())
            return;
        if (!validatePhone(otpChannelNo))
            return;

        // The dialog appears only after validation passes, and the callback's onComplete hides it
        // again.
        getView().showDialog();
        Map<String, Object> data = buildOtpParams(otpType, otpChannelNo, countryCode);

        otpModel.execute(data, new RequestCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7584, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleSmsResult(data);
            }

            // Any Throwable during parsing ends in the catch block's fallback model with code
            // "-11". That includes malformed JSON and a null result from Gson followed by a null
            // access on model.code.
            public void handleSmsResult(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7581, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    SmsResModel model = new Gson().fromJson(data, SmsResModel.class);
                    // TextUtils.equals treats a null code as unequal to "0", so a reply without a
                    // code takes the error branch.
                    if (TextUtils.equals("0", model.code)) {
                        if (isViewAttached())
                            getView().showSmsSuccess(model);
                    } else {
                        // Combines the server message, message and code into the one text the view
                        // shows.
                        model.custom_message = ErrorMessageUtils.buildMessage(model.server_message, model.message, model.code);
                        if (isViewAttached())
                            getView().showSmsError(model);
                    }

                } catch (Throwable e) {
                    // Parse errors are logged under "phone_bind" before the view gets a fixed
                    // message with code "-11".
                    UserInfoUtils.logExData("phone_bind", e);
                    SmsResModel resModel = new SmsResModel();
                    resModel.custom_message = "网络异常，请重试";
                    resModel.code = String.valueOf(-11);
                    if (isViewAttached())
                        getView().showSmsError(resModel);
                }
            }

            @Override
            public void onFailure(String tip, int code) {
                if (PatchProxy.proxy(new Object[]{tip, new Integer(code)}, this, changeQuickRedirect, false, 7582, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Transport failures reuse SmsResModel so the view handles them like server
                // errors. For example, a non-JSON body from OtpSendModel arrives here with code
                // "-10001".
                SmsResModel resModel = new SmsResModel();
                resModel.custom_message = tip;
                resModel.code = String.valueOf(code);
                if (isViewAttached())
                    getView().showSmsError(resModel);
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7583, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // OtpSendModel calls this after showSmsSuccess or showSmsError, so the dialog is
                // hidden last.
                if (isViewAttached())
                    getView().hideDialog();
            }
        });
    }

    public void bindPhone(String access_key, String uid, String mobile, String countryCode, String captcha_key, String otp) {
        if (PatchProxy.proxy(new Object[]{access_key, uid, mobile, countryCode, captcha_key, otp}, this, changeQuickRedirect, false, 7573, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isViewDetached())
            return;
        // Only mobile, captcha_key and otp are checked. access_key, uid and countryCode are sent
        // as given.
        if (!validateBindInput(mobile, captcha_key, otp))
            return;

        getView().showDialog();
        Map<String, Object> data = buildBindParams(access_key, uid, mobile, countryCode, captcha_key, otp);

        bindTelModel.execute(data, new RequestCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7588, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleBindResult(data);
            }

            public void handleBindResult(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7585, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    UserInfoModel userInfoModel = new Gson().fromJson(data, UserInfoModel.class);
                    // login_type is set to "2" before the code check, so models passed to
                    // showBindError carry it as well.
                    userInfoModel.login_type = "2";
                    if (TextUtils.equals("0", userInfoModel.code)) {
                        // A static helper reached from the anonymous callback through
                        // PhoneBindPresenter.this. It is true only when uid and access_key are
                        // both non-empty.
                        boolean isValid = checkUserInfo(PhoneBindPresenter.this, userInfoModel);
                        if (isValid)
                            UserDbManager.getInstance().saveUser(userInfoModel.uid, "2", userInfoModel.cloneModel());
                        if (isViewAttached())
                            getView().showBindSuccess(userInfoModel);
                    } else {
                        userInfoModel.custom_message = ErrorMessageUtils.buildMessage(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                        if (isViewAttached())
                            getView().showBindError(userInfoModel);
                    }

                } catch (Throwable e) {
                    // As in the OTP flow, parse errors are logged under "phone_bind" and become a
                    // fixed message with code "-11".
                    UserInfoUtils.logExData("phone_bind", e);
                    UserInfoModel resModel = new UserInfoModel();
                    resModel.custom_message = "网络异常，请重试";
                    resModel.code = String.valueOf(-11);
                    if (isViewAttached())
                        getView().showBindError(resModel);
                }
            }

            @Override
            public void onFailure(String tip, int code) {
                if (PatchProxy.proxy(new Object[]{tip, new Integer(code)}, this, changeQuickRedirect, false, 7586, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The tip and numeric code are wrapped in a UserInfoModel. For example, -10001
                // becomes the string "-10001".
                UserInfoModel resModel = new UserInfoModel();
                resModel.custom_message = tip;
                resModel.code = String.valueOf(code);
                if (isViewAttached())
                    getView().showBindError(resModel);
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7587, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // BindTelModel calls this after showBindSuccess or showBindError.
                if (isViewAttached())
                    getView().hideDialog();
            }
        });
    }

    /**
     * Returns false for a null model, or when uid or access_key is null or empty.
     */
    public final boolean isUserInfoValid(UserInfoModel userInfoModel) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 7577, new Class[]{UserInfoModel.class}, Boolean.TYPE);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        if (userInfoModel == null)
            return false;
        if (TextUtils.isEmpty(userInfoModel.uid) || TextUtils.isEmpty(userInfoModel.access_key)) {
            return false;
        }
        return true;
    }

    /**
     * Maps the three inputs to the OTP request keys and adds the fixed values "tel" for
     * otp_channel_category and "3" for version. Null inputs are stored as null, since HashMap
     * accepts them.
     */
    public final Map<String, Object> buildOtpParams(String otpType, String otpChannelNo, String countryCode) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{otpType, otpChannelNo, countryCode}, this, changeQuickRedirect, false, 7578, new Class[]{String.class, String.class, String.class}, Map.class);
        if (patch.isSupported) {
            return (Map<String, Object>) patch.result;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("otp_type", otpType);
        data.put("otp_channel_no", otpChannelNo);
        data.put("country_code", countryCode);
        data.put("otp_channel_category", "tel");
        data.put("version", "3");
        return data;
    }

    /**
     * Uses the same style as buildOtpParams, but the phone number goes under "mobile" rather than
     * "otp_channel_no". Six keys come from the arguments, plus version "3".
     */
    public final Map<String, Object> buildBindParams(String access_key, String uid, String mobile, String countryCode, String captcha_key, String otp) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{access_key, uid, mobile, countryCode, captcha_key, otp}, this, changeQuickRedirect, false, 7579, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Map.class);
        if (patch.isSupported) {
            return (Map<String, Object>) patch.result;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("access_key", access_key);
        data.put("uid", uid);
        data.put("mobile", mobile);
        data.put("country_code", countryCode);
        data.put("captcha_key", captcha_key);
        data.put("otp", otp);
        data.put("version", "3");
        return data;
    }

    public final String getResourceString(String key) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 7576, new Class[]{String.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        // Resolves a string resource by its name through ResourceUtil, then reads it from the
        // view's Context. This needs an attached view, because getView() is called twice.
        return getView().getContext().getString(ResourceUtil.getStringId(getView().getContext(), key));
    }

    /**
     * Shows one toast for the first empty value and returns false. For example, with mobile set
     * but safeCode empty, it toasts gsc_string_get_safe_code and never checks smsCode. bindPhone
     * passes captcha_key as safeCode and otp as smsCode.
     */
    public final boolean validateBindInput(String mobile, String safeCode, String smsCode) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{mobile, safeCode, smsCode}, this, changeQuickRedirect, false, 7575, new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getResourceString("gsc_string_phone_safe_input"));
            return false;
        }
        if (TextUtils.isEmpty(safeCode)) {
            ToastUtils.showToast(getResourceString("gsc_string_get_safe_code"));
            return false;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(getResourceString("gsc_string_tip_sms_input"));
            return false;
        }
        return true;
    }

    public final boolean validatePhone(String otpChannelNo) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{otpChannelNo}, this, changeQuickRedirect, false, 7574, new Class[]{String.class}, Boolean.TYPE);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        // Only emptiness is checked, so any non-empty string passes whatever its format.
        if (TextUtils.isEmpty(otpChannelNo)) {
            ToastUtils.showToast(getResourceString("gsc_string_tip_phone_input"));
            return false;
        }
        return true;
    }

    public static boolean checkUserInfo(PhoneBindPresenter phoneBindPresenter, UserInfoModel userInfoModel) {
        // Proxied with a null receiver and the static flag set. It then delegates to the instance
        // check on the presenter it is given.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{phoneBindPresenter, userInfoModel}, null, changeQuickRedirect, true, 7580, new Class[]{PhoneBindPresenter.class, UserInfoModel.class}, Boolean.TYPE);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        return phoneBindPresenter.isUserInfoValid(userInfoModel);
    }
}
