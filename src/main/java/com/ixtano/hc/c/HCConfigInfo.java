/*
 * Constants shared across the SDK: preference keys, file and folder names, channel SDK class names
 * with numeric type codes and short names, server endpoints built from base URLs, activity request
 * and result codes, and the custom URL scheme and actions that web pages use. The final String and
 * int fields here are compile-time constants, so other classes compile their values in and must be
 * rebuilt after a change. GAME_BASE_URL and GAME_URL are the only non-final fields.
 */
package com.ixtano.hc.c;

/**
 * 一些配置项
 *
 */
public class HCConfigInfo {

    /**
     * sdk位置
     */
    public static final String SDK_LOCATION_CODE = "68";
    /**
     * sdk版本
     */
    public static final String SDK_SERVER_VERSION = "v1";

    /**
     * Kept separate from SDK_SERVER_VERSION even though both hold the same value, so either can
     * change alone.
     */
    public static final String SDK_ENCRYPT_VERSION = "v1";

    /**
     * sp 的名字
     */
    public static final String SDK_SP_NAME = "hc_info";

    /**
     * Stored as a fixed string and not derived from the device.
     */
    public static final String SDK_DEVICE_ID = "monkey";

    /**
     * 保存打开sdk时获取的渠道时使用
     */
    public static final String SP_CHANNEL = "hc_channel";

    /**
     * sdk默认存放的路径
     */
    public static final String SDK_NEW_PATH = "android/data/com.ixtano.hc";

    /**
     * 保存本设备是否被激活的标记，用于多渠道激活，或者适用于不要求补充包激活的渠道
     */
    public static final String SP_ISACTIVATE = "hc_activate";

    /**
     * 保存上次储存图片的 kid
     */
    public static final String SP_LOCAL_KID = "hc_local_kid";
    /**
     * oppo渠道是否已激活
     */
    public static final String SP_IS_OPPO_ACTIVATE = "hc_oppo_activate";
    /**
     * 华为渠道是否已激活
     */
    public static final String SP_IS_HUAWEI_ACTIVATE = "hc_huawei_activate";
    /**
     * 是否需要进行oppo渠道激活
     */
    public static final String SP_IS_OPPO_CHANNEL_ACTIVATE = "hc_oppo_channel_activate";
    /**
     * 强制跳转权限设置
     */
    public static final String SP_JUMP_PERMISSION = "hc_jump_permission";
    /**
     * 保存支付成功后保存上次数据的key
     */
    public static final String SP_PAYSUCCESS_DATA = "hc_paysuccess_data";
    /**
     * 保存帐号信息
     */
    public static final String SP_ACCOUNT = "hc_account";

    /**
     * Not final, so it can be reassigned at run time.
     */
    public static String GAME_BASE_URL = "https://h5.gamehost.example";
    /**
     * Built once when the class initializes, so a later assignment to GAME_BASE_URL leaves this
     * value unchanged unless it is reassigned as well.
     */
    public static String GAME_URL = GAME_BASE_URL + "/play.php";

    /**
     * 异步线程名称常量
     */
    public static final String THREAD_NAME_LOGIN_ROLE = "loginRole";
    /**
     * Plain name strings for the role-login, role-creation, role-upgrade, pay-success and
     * activation tasks; each value differs from the others.
     */
    public static final String THREAD_NAME_CREATE_ROLE = "createRole";
    public static final String THREAD_NAME_UPGRADE_ROLE = "upgradeRole";
    public static final String THREAD_NAME_SEND_PAY_SUCCESS = "sendPaySuccess";
    public static final String THREAD_NAME_ACTIVATE = "activate";

    /**
     * 文件夹名称
     */
    public static final String SDK_FOLDER_LOCATION = "sysgem";

    /**
     * 保存qq帐号信息的文件名
     */
    public static final String SDK_FILENAME = "qq_acc.info";

    /**
     * 保存android_id的文件名
     */
    public static final String SDK_ID_FILENAME = "android_id";

    /**
     * 各个版本sdk的全路径类名
     */
    public static final String OPPOSDK = "com.ixtano.tsdk.opposdk.OPPOSDK";
    /**
     * Each value is a fully qualified class name starting with the package prefix held in SDK, and
     * each must match a real class name exactly for lookups by name to succeed.
     */
    public static final String HUAWEISDK = "com.ixtano.tsdk.huawei.HUAWEISDK";
    public static final String OSDK = "com.ixtano.tsdk.osdk.OSDK";
    public static final String XIAOMISDK = "com.ixtano.tsdk.mi.XIAOMISDK";
    public static final String MINSDK = "com.ixtano.tsdk.min.MinSDK";
    public static final String VIVOSDK = "com.ixtano.tsdk.vivosdk.VIVOSDK";
    public static final String YSDK = "com.ixtano.tsdk.ysdk.YSDK";
    public static final String I360SDK = "com.ixtano.tsdk.i360sdk.I360SDK";
    public static final String LENOVOSDK = "com.ixtano.tsdk.lenovo.LENOVOSDK";
    public static final String FTNNSDK = "com.ixtano.tsdk.ftnn.FTNNSDK";
    public static final String BAIDUSDK = "com.ixtano.tsdk.baidusdk.BAIDUSDK";
    public static final String UCSDK = "com.ixtano.tsdk.ucsdk.UCSDK";
    public static final String BILISDK = "com.ixtano.tsdk.bili.BILISDK";
    public static final String ONESTORESDK = "com.ixtano.tsdk.onestore.ONESSDK";
    public static final String PAPASDK = "com.ixtano.tsdk.papasdk.PaPaSDK";
    public static final String JRTTSDK = "com.ixtano.tsdk.jrttly.JRTTSDK";
    public static final String KUAIGAMESDK = "com.ixtano.tsdk.kuaigamesdk.KUAIGAMESDK";
    public static final String NUBIASDK = "com.ixtano.tsdk.nubiasdk.NUBIASDK";

    /**
     * The common package prefix of every channel class name above, written without a trailing dot.
     */
    public static final String SDK = "com.ixtano.tsdk";

    /**
     * sdk的各种版本type
     */
    public static final int TYPE_MINSDK = 3300;
    /**
     * Type codes run consecutively from 3300 to 3317, one per channel; a new channel needs an
     * unused value.
     */
    public static final int TYPE_YSDK = 3301;
    public static final int TYPE_OSDK = 3302;
    public static final int TYPE_VIVOSDK = 3303;
    public static final int TYPE_OPPOSDK = 3304;
    public static final int TYPE_XIAOMISDK = 3305;
    public static final int TYPE_HUAWEISDK = 3306;
    public static final int TYPE_LENOVOSDK = 3307;
    public static final int TYPE_FTNNSDK = 3308;
    public static final int TYPE_BAIDUSDK = 3309;//百度
    public static final int TYPE_UCSDK = 3310;
    public static final int TYPE_I360SDK = 3311;
    public static final int TYPE_BLBLSDK = 3312;//B站
    public static final int TYPE_PAPASDK = 3313;//papa
    public static final int TYPE_ONESTORESDK = 3314;//ONESTORE
    public static final int TYPE_JRTTSDK = 3315;//头条
    public static final int TYPE_NUBIASDK = 3316;//nubia
    public static final int TYPE_KUAIGAMESDK = 3317;//KUAIGAME


    /**
     * Request codes start at 14001 and result codes at 24001 with matching last digits;
     * WebNotifyActivity returns RESULTCODE_WEBNOTIFY when its close button is tapped.
     */
    public static final int REQUESTCODE_IMAGENOTIFY = 14001;
    public static final int REQUESTCODE_WEBNOTIFY = 14002;
    public static final int RESULTCODE_IMAGENOTIFY = 24001;
    public static final int RESULTCODE_WEBNOTIFY = 24002;

    /**
     * 支付成功标志
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * 是否同意传输手机号
     */
    public static final String SP_AGREE_PHONE_NUMBER_TRANSMISSION_TAG = "mobile_number_transmission";

    public static final int WX_PAY = 90094001;

    /**
     * Key strings for stored flags and ids; changing one means values saved under the old string
     * are no longer found under the new one.
     */
    public static final String SP_DEVICE_ID = "hc_device_id";
    public static final String SP_NOTREMIND_BINDPHONE = "hc_notremind_bindphone";
    public static final String SP_NOTREMIND_CHANGEUSERNAME = "hc_notremind_changeusername";
    public static final String SP_ISSHOWPOLICY = "hc_show_policy";

    /**
     * These keys use their own constant names as their values.
     */
    public static final String SP_IS_G_D_T_INIT = "SP_IS_G_D_T_INIT";
    public static final String SP_INIT_G_D_T = "SP_INIT_G_D_T";
    public static final String SP_INIT_G_D_T_P = "SP_INIT_G_D_T_P";

    /**
     * Prefix string for randomly generated account names.
     */
    public static final String RANDNAMEPREFIX = "h";// 随机账号前缀

    /**
     * The trailing slash is required, because every endpoint built from this base adds a path with
     * no leading slash; LOGIN_URL, for example, is this base followed by "user/login".
     */
    public static final String SERVER_URL = "https://api.sdkhost.example/v1/";
    /**
     * These report URLs are written out in full and do not use SERVER_REPORT_URL, so changing that
     * constant does not move them.
     */
    public static final String REPORT_OPPO_LOGIN_URL = "https://rd.sdkhost.example/oppo/login_start.php";
    public static final String REPORT_HUAWEI_LOGIN_URL = "https://rd.sdkhost.example/huawei/login_start.php";
    public static final String REPORT_OPPO_LOGIN_CALLBACK_URL = "https://rd.sdkhost.example/oppo/login_callback.php";
    public static final String REPORT_HUAWEI_LOGIN_CALLBACK_URL = "https://rd.sdkhost.example/huawei/login_callback.php";
    public static final String REPORT_OPPO_ACTIVATE_URL = "https://rd.sdkhost.example/oppo/activate.php";
    public static final String REPORT_HUAWEI_ACTIVATE_URL = "https://rd.sdkhost.example/huawei/activate.php";
    public static final String SERVER_REPORT_URL = "https://rd.sdkhost.example/";
    /**
     * Device endpoints for activation and channel lookup.
     */
    public static final String ACTIVATE_URL = SERVER_URL + "device/activate";
    public static final String QUERY_CHANNEL = SERVER_URL + "device/query_channel";
    /**
     * User-account endpoints: login, role events, registration, verification codes, password
     * reset, identity and phone binding.
     */
    public static final String LOGIN_URL = SERVER_URL + "user/login";
    public static final String LOGINROLE_URL = SERVER_URL + "user/role_login";
    public static final String CREATEROLE_URL = SERVER_URL + "user/create_role";
    public static final String ROLEUPGRADE_URL = SERVER_URL + "user/role_upgrade";
    public static final String REGISTERACCOUNT_URL = SERVER_URL + "user/register";
    public static final String REGISTERPHONE_URL = SERVER_URL + "user/phone_register";
    public static final String SENDVERIFYCODE_URL = SERVER_URL + "user/send_verifycode";
    public static final String FORGET_PWD_URL = SERVER_URL + "user/forgot_modifypwd";
    public static final String BINDIDENTITY_URL = SERVER_URL + "user/identity";
    public static final String BINDPHONE_URL = SERVER_URL + "user/bind_phone";
    /**
     * Order creation and order query both live under the h5pay path.
     */
    public static final String MAKE_ORDER_URL = SERVER_URL + "h5pay/make_order";
    public static final String QUERY_ORDER_URL = SERVER_URL + "h5pay/query_order";
    /**
     * Upgrade check, third-party login, push registration id, app config and privacy policy
     * endpoints.
     */
    public static final String UPGRADE_URL = SERVER_URL + "app/upgrade";
    public static final String THIRD_LOGIN_URL = SERVER_URL + "third/login";
    public static final String JPUSH_RID = SERVER_URL + "jpush/rid";
    public static final String APPCONFIG_URL = SERVER_URL + "app/config";
    public static final String PRIVACYPOLICY_URL = SERVER_URL + "privacy_policy/config";


    /**
     * Endpoints for third-party channel activation, payment, pay-success notification and binding
     * a guest account to a third-party account.
     */
    public static final String THIRD_ACTIVATE_URL = SERVER_URL + "third/activate";
    public static final String THIRD_PAY_URL = SERVER_URL + "third/pay";
    public static final String THIRD_SEND_PAY_SUCCESS_URL = SERVER_URL + "third/notify_pay_succ";
    public static final String GUESTBINDTHIRDACCOUNT_URL = SERVER_URL + "third/bind";
    /**
     * 三方提交谷歌订单消耗
     */
    public static final String THIRD_REPORT_GOOGLE_PAY = SERVER_URL + "third/googleTradeConfirm";

    /**
     * 查询OPPO渠道
     */
    public static final String QUERY_OPPO_CHANNEL = SERVER_URL + "oppo/logininfo";

    /**
     * 查询VIVO渠道
     */
    public static final String QUERY_VIVO_CHANNEL = SERVER_URL + "vivo/query/channel";
    /**
     * 字节跳动验证账号信息
     */
    public static final String VERIFY_JRTT_USER = SERVER_URL + "third/byte_dance/verify_user";

    /**
     * 生成匿名账号
     */
    public static final String CREATE_RANDOM_ACCOUNT = SERVER_URL + "user/anonymous_account";
    /**
     * 根据sid查询uc账号id
     */
    public static final String QUERY_UC_ACCOUNT_ID = SERVER_URL + "third/uc/verify_session";

    /**
     * Short channel names that pair with the TYPE_ codes above; one type has three name variants,
     * the plain one plus "_qq" and "_wx".
     */
    public static final String SDK_TYPE_NAMWE_OPPOSDK = "oppo";
    public static final String SDK_TYPE_NAMWE_HUAWEISDK = "huawei";
    public static final String SDK_TYPE_NAMWE_VIVOSDK = "vivo";
    public static final String SDK_TYPE_NAMWE_XIAOMISDK = "xiaomi";
    public static final String SDK_TYPE_NAMWE_MINSDK = "minsdk";
    public static final String SDK_TYPE_NAMWE_YSDK = "ysdk";
    public static final String SDK_TYPE_NAMWE_YSDK_QQ = "ysdk_qq";
    public static final String SDK_TYPE_NAMWE_YSDK_WX = "ysdk_wx";
    public static final String SDK_TYPE_NAMWE_360SDK = "360";
    public static final String SDK_TYPE_NAMWE_LENOVOSDK = "lenovo";
    public static final String SDK_TYPE_NAMWE_FTNNSDK = "ftnn";
    public static final String SDK_TYPE_NAMWE_BAIDUSDK = "baidu";
    public static final String SDK_TYPE_NAMWE_UCSDK = "uc";
    public static final String SDK_TYPE_NAMWE_BLBLSDK = "blbl";
    public static final String SDK_TYPE_NAMWE_PAPASDK = "papa";
    public static final String SDK_TYPE_NAMWE_ONESTORESDK = "onestore";
    public static final String SDK_TYPE_NAMWE_JRTTSDK = "jrttly";
    public static final String SDK_TYPE_NAMWE_KUAIGAMESDK = "kkmh";
    public static final String SDK_TYPE_NAMWE_NUBIASDK = "nubia";

    /**
     * 支付的渠道
     */
    public static final String AGREEMENT_PAY_WAY_ALIPAY = "alipay";// 支付宝
    public static final String AGREEMENT_PAY_WAY_WECHAT = "wxpay";// 微信


    /**
     * 选择方式跳转回webview调用
     */
    public static final String AGREEMENT_JUMP_URL = "0";
    public static final String AGREEMENT_REFRESH_WINDOW = "refresh_window";
    public static final String AGREEMENT_CLOSE_WINDOW = "close_window";
    public static final String AGREEMENT_SWITCH_ACCOUNT = "switch_account";
    /**
     * The payment close actions all start with "close_window_", so code that tests for
     * "close_window" with a prefix or contains check would also match them.
     */
    public static final String AGREEMENT_PAY_CONFIRM = "close_window_pay_confirm";
    public static final String AGREEMENT_PAY_CANCEL = "close_window_pay_cancel";
    public static final String AGREEMENT_PAY_FAILED = "close_window_pay_failed";
    public static final String AGREEMENT_PAY_SUCCESS = "close_window_pay_success";
    /**
     * The scheme that marks a URL as an SDK action rather than a page to load.
     */
    public static final String AGREEMENT_SCHEME = "kwsdk";
    /**
     * Unlike SERVER_URL, this base has no trailing slash, and each derived path begins with "/".
     */
    public static final String MIDDLE_BASE_URL = "https://api-dist.sdkhost.example";
    public static final String MIDDLE_ACTIVATE_URL = MIDDLE_BASE_URL + "/activate";
    public static final String MIDDLE_LOGIN_URL = MIDDLE_BASE_URL + "/login";
    public static final String MIDDLE_PAY_URL = MIDDLE_BASE_URL + "/pay";
    public static final String MIDDLE_ROLE_LOGIN_URL = MIDDLE_BASE_URL + "/role_login";
    public static final String MIDDLE_ROLE_CREATE_URL = MIDDLE_BASE_URL + "/create_role";
    public static final String MIDDLE_ROLE_UPGRADE_URL = MIDDLE_BASE_URL + "/role_upgrade";

    /**
     * 查询登录方式的接口
     */
    public static final String QUERY_LOGIN_WAY = SERVER_URL;

    public static final String YLMODE = "00";

    /**
     * usercallback类型
     */
    public enum USERCALLBACK_TYPE {
        /**
         * Kinds of user callback: identity binding, phone binding, user upgrade and announcement.
         */
        USERCALLBACK_BIND_IDENTITY, USERCALLBACK_BIND_PHONE, USERCALLBACK_UPGRADEUSER, USERCALLBACK_ANNOUNCEMENT
    }

}
