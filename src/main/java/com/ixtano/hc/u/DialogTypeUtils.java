package com.ixtano.hc.u;

/**
 * 类描述：弹窗的类型
 *
 */
public class DialogTypeUtils {

    // 快速注册账号
    public final static String REGISTER_ACCOUNT = "Register_account";
    // 快速注册手机号
    public final static String REGISTER_PHONE = "Register_phone";


}
