/*
 * Internal callback that passes login data and a payment report inside the SDK; paySuccess may
 * throw JSONException.
 */
package com.ixtano.hc.c;

import com.ixtano.hc.m.PayReportModel;

import java.util.HashMap;

import org.json.JSONException;

/**
 * sdk回调
 *
 */

public interface HCInsideCallback {

    /**
     * 登录成功
     */
    void loginSuccess(HashMap<String, Object> map);

    void paySuccess(PayReportModel payReportModel) throws JSONException;

}
