/*
 * Message codes the SDK posts to Handlers between its pages, as offsets from a base of 4000:
 * upgrade results are 4001 to 4003, exit 4004, config checks 4005 and 4006, anti-addiction 4008
 * and 4009; no constant here uses 4007.
 */
package com.ixtano.hc.u;

/**
 * 类描述：sdk内部不同页面通信之间的标记
 */
public class HandlerConfig {


    private static final int HANDLER_CODE = 4000;
    /**
     * upgrade success
     */
    public static final int UPGRADE_SUCCESS = HANDLER_CODE + 1;
    /**
     * upgrade failure
     */
    public static final int UPGRADE_FAILURE = HANDLER_CODE + 2;
    /**
     * need next action:upgrade or launch or enter
     */
    public static final int UPGRADE_NORMAL = HANDLER_CODE + 3;
    /**
     * 退出成功
     */
    public static final int EXIT_SUCCESS = HANDLER_CODE + 4;
    /**
     * 检查数据完毕
     */
    public static final int CHECKCONFIGDATA_FINISH = HANDLER_CODE + 5;
    /**
     * 检查数据失败
     */
    public static final int CHECKCONFIGDATA_FAILED = HANDLER_CODE + 6;
    /**
     * 防沉迷是否可以退出
     */
    public static final int ANTIADDICTION_EXIT = HANDLER_CODE + 8;
    /**
     * 防沉迷显示
     */
    public static final int ANTIADDICTION_SHOW = HANDLER_CODE + 9;
}
