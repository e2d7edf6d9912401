package com.ixtano.hc.c;

/**
 * 匿名账号创建后的回调
 */

public interface HCRandomAccountCallback {

    /**
     * 账号生成成功
     */
    void onSuccess(String accessTocken, String accid);

    /**
     * 账号生成失败
     */
    void onFailed(String msg);
}
