/*
 * Single callback that asks the implementer to carry out login.
 */
package com.ixtano.hc.c;

public interface HCLoginCallback {
    /**
     * 登录
     */
    void onLogin();
}
