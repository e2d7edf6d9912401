package com.ixtano.tsdk.bili;

/****
 * B站配置文件处理
 */
public class BILISDKSDKConfig {
    /** 货币兑换比  标准从 RMB换算 */
    public static final String EXCHANGERATE="1" ;
    /** SDK封装 SDK模块编码 ***/
    public static final String SDK_MODULE_CODE="31";
    /** 设置第三方SDK回调处理地址 ****/
    public static final String SEND_PAY_SUCCESS="third/biliNotify";
}
