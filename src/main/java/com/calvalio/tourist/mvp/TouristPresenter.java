/*
 * sendSmsCode first checks the input and shows a toast for the first missing item, then shows the
 * view's dialog and sends the code. Every reply ends in the view's onSmsSuccess or onSmsFailed,
 * with the model filled the same way for service refusals and transport failures. Each view call
 * checks that the view is still attached, because the reply can arrive after the screen has gone.
 */
package com.calvalio.tourist.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorHelper;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.phone_reg.mvp.PhoneRegPresenter;
import com.calvalio.phone_reg.mvp.SendOtpRequest;
import com.calvalio.tourist.model.SmsResModel;

import com.google.gson.Gson;

/** Sends the SMS code for binding a phone to a guest account, after the same input checks as the other phone screens. */
public class TouristPresenter extends BasePresenter<TouristView> {
    public SendOtpRequest sendOtpRequest = new SendOtpRequest();

    public void sendSmsCode(String otpType, String phone, String countryId, boolean termsChecked) {
        if (isViewDetached()) return;
        Context context = getView().getContext();
        if (TextUtils.isEmpty(phone) || !termsChecked) {
            // The phone is checked first, so with an empty phone and unchecked terms only the
            // phone tip is shown.
            String tip = TextUtils.isEmpty(phone) ? "gsc_string_tip_phone_input" : "gsc_string_tip_terms";
            ToastUtils.showToast(context.getString(ResourceUtil.getStringId(context, tip)));
            return;
        }
        getView().showDialog();
        sendOtpRequest.execute(new PhoneRegPresenter().buildSmsParams(otpType, phone, countryId), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SmsResModel smsResModel;
                // An unparsable body is sent to this callback's own onFailure with code -11, so
                // the view still gets onSmsFailed, here with code "-11".
                try {
                    smsResModel = new Gson().fromJson(result, SmsResModel.class);
                } catch (Throwable e) {
                    onFailure("网络异常，请重试", -11);
                    return;
                }
                if (!TextUtils.equals("0", smsResModel.code)) {
                    // custom_message is only filled for a non-"0" code; a success leaves it as
                    // Gson parsed it.
                    smsResModel.custom_message = ErrorHelper.fromFields(smsResModel.server_message, smsResModel.message, smsResModel.code);
                }
                if (isViewAttached()) {
                    if (TextUtils.equals("0", smsResModel.code)) {
                        getView().onSmsSuccess(smsResModel);
                    } else {
                        getView().onSmsFailed(smsResModel);
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
                // A failure without a reply gets a fresh model holding just the message and the
                // numeric code as text.
                SmsResModel smsResModel = new SmsResModel();
                smsResModel.custom_message = message;
                smsResModel.code = String.valueOf(code);
                if (isViewAttached()) {
                    getView().onSmsFailed(smsResModel);
                }
            }

            @Override
            public void onComplete() {
                // This hides the dialog that was shown before the request.
                if (isViewAttached()) {
                    getView().hideDialog();
                }
            }
        });
    }
}
