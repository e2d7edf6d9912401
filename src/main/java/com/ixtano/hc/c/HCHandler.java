/*
 * Integer message codes on a common base of 15500, so each value stays distinct within one message
 * handler. The setup, channel, login, code, order and password codes use offsets 1 to 13, so
 * HANDLER_LOGIN_SUCCESS is 15507; user callback and privacy policy use 50 and 51. A new code
 * should take an offset not already used.
 */
package com.ixtano.hc.c;

public class HCHandler {

    /**
     * 基数
     **/
    public static final int HANDLER_BASE = 15500;

    /**
     * 初始化接口使用
     **/
    public static final int HANDLER_SENDLOGINUID_START = HANDLER_BASE + 1;
    public static final int HANDLER_SENDLOGINUID_SUCCESS = HANDLER_BASE + 2;
    public static final int HANDLER_SENDLOGINUID_FAILURE = HANDLER_BASE + 3;

    /**
     * 渠道激活接口使用
     **/
    public static final int HANDLER_QUERYCHANNEL_START = HANDLER_BASE + 4;
    public static final int HANDLER_QUERYCHANNEL_SUCCESS = HANDLER_BASE + 5;
    public static final int HANDLER_QUERYCHANNEL_FAILURE = HANDLER_BASE + 6;

    /**
     * 登录接口使用
     **/
    public static final int HANDLER_LOGIN_SUCCESS = HANDLER_BASE + 7;
    public static final int HANDLER_LOGIN_FAILURE = HANDLER_BASE + 8;

    /**
     * 验证码获取接口使用
     **/
    public static final int HANDLER_SENDCODE_SUCCESS = HANDLER_BASE + 9;
    public static final int HANDLER_SENDCODE_FAILURE = HANDLER_BASE + 10;

    /**
     * 支付接口使用
     **/
    public static final int HANDLER_MAKEPAYORDER_SUCCESS = HANDLER_BASE + 11;
    public static final int HANDLER_MAKEPAYORDER_FAILURE = HANDLER_BASE + 12;

    /**
     * 忘记密码接口使用
     **/
    public static final int HANDLER_LOGIN_FORGET_SUCCESS = HANDLER_BASE + 13;

    /**
     * 用户回调使用
     **/
    public static final int HANDLER_USERCALLBACK_SUCCESS = HANDLER_BASE + 50;

    /**
     * 显示隐私政策
     **/
    public static final int HANDLER_PRIVATE_POLICY = HANDLER_BASE + 51;
}
