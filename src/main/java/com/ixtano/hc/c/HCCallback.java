/*
 * Callbacks the SDK invokes on the host game to report results of login, payment, exit, account
 * switching, H5 queries, sharing and privacy consent.
 */
package com.ixtano.hc.c;

import java.util.HashMap;

/**
 * sdk回调
 *
 */
public interface HCCallback {
    /**
     * 登录成功
     */
    void loginSuccess(HashMap<String, Object> map);

    /**
     * 登录失败
     */
    void loginFailure(String message);

    /**
     * 支付成功
     */
    void paySuccess();

    /**
     * 支付失败
     */
    void payFailure(String msg);

    /**
     * 支付取消
     */
    void payCancel();

    /**
     * 退出
     */
    void exit();

    /**
     * 切换帐号
     */
    void switchAccount();

    void queryH5Success(String cp_data_orgin);

    void queryH5Failure();

    /**
     * 分享成功
     */
    void shareSuccess(String msg);

    /**
     * 分享失败
     */
    void shareFailure(String msg);

    /**
     * 同意隐私协议
     */
    void onAgreePrivacy();

    void shareCancel();
}
