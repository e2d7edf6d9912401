/*
 * Callbacks through which the presenter delivers a can-pay result: success for code "0", error for
 * everything else.
 */
package com.calvalio.minor_anti_pay.mvp;

import com.calvalio.base.mvp.BaseView;
import com.calvalio.minor_anti_pay.model.AntiPayResModel;

/**
 * @desc: Feature - AntiPay - View
 */
public interface AntiPayView extends BaseView {
    void onAntiPaySuccess(AntiPayResModel model);

    void onAntiPayError(AntiPayResModel result);
}
