/*
 * Sends a can-pay check for an order and turns its outcome into a view callback. checkAntiPay
 * shows a loading dialog, builds the money, product_id and origin_uid parameters and hands them to
 * the CanPayRequest made in the constructor. The callback parses the JSON body with Gson and sends
 * code "0" to onAntiPaySuccess. Any other code, a parse failure or a transport failure goes to
 * onAntiPayError. Every view call is guarded by isViewAttached because the reply can arrive after
 * the view has detached.
 */
package com.calvalio.minor_anti_pay.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorMessageHelper;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.minor_anti_pay.model.AntiPayResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc: Feature - AntiPay - Presenter
 */
public class AntiPayPresenter extends BasePresenter<AntiPayView> {

    public CanPayRequest canPayRequest;

    public AntiPayPresenter(){
        canPayRequest = new CanPayRequest();
    }

    public void checkAntiPay(OrderReqModel model) {
        // Returns before the dialog is shown, so a detached view starts no request and gets no
        // callbacks.
        if (isViewDetached()) {
            return;
        }
        getView().showDialog();
        Map<String, Object> params = new HashMap<>();
        // Money is sent in its string form, e.g. a getMoney() of 600 is sent as "600".
        params.put("money", String.valueOf(model.getMoney()));
        params.put("product_id", model.getProduct_id());
        params.put("origin_uid", model.getOrigin_uid());
        canPayRequest.execute(params, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String)result);
            }

            public void handleResponse(String model) {
                // Any throwable, from a Gson parse error or from reading fields of a missing
                // result, ends in the catch below rather than leaving the view unanswered.
                try {
                    AntiPayResModel result = new Gson().fromJson(model, AntiPayResModel.class);
                    // Only the exact string "0" counts as success; a body without a code field
                    // leaves code null, and that takes the error branch.
                    if (TextUtils.equals("0", result.code)) {
                        if (isViewAttached()) {
                            getView().onAntiPaySuccess(result);
                        }
                    } else {
                        // custom_message is built from the server's fields so that the view has
                        // one message to show.
                        result.custom_message = ErrorMessageHelper.fromServerResponse(result.server_message, result.message, result.code);
                        if (isViewAttached()) {
                            getView().onAntiPayError(result);
                        }
                    }
                } catch (Throwable throwable) {
                    UserInfoUtils.logExData("pay", throwable);
                    AntiPayResModel result = new AntiPayResModel();
                    result.custom_message = "网络异常，请重试";
                    // Code -11 marks a local parsing failure, kept apart from server codes and
                    // from the HTTP error codes passed to onFailure.
                    result.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        getView().onAntiPayError(result);
                    }
                }
            }

            @Override
            public void onFailure(String message, int errorCode) {
                // Wraps the transport error in the same model shape, with the numeric code as a
                // string, e.g. -10001 becomes "-10001".
                AntiPayResModel result = new AntiPayResModel();
                result.custom_message = message;
                result.code = String.valueOf(errorCode);
                if (isViewAttached()) {
                    getView().onAntiPayError(result);
                }
            }

            // CanPayRequest calls onComplete before onSuccess or onFailure, so the dialog is
            // hidden before the result reaches the view.
            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().hideDialog();
                }
            }
        });
    }
}
