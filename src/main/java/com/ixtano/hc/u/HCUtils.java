/*
 * Static holder for the SDK's process-wide state and helpers. loadConfig reads app id, secret,
 * channel, orientation and language flags from manifest meta-data and SharedPreferences, and
 * setLanguageConfig can swap id, secret and channel per nation using entries parsed from an assets
 * JSON file. getCommonParams builds the device and app fields attached to requests, drawing on
 * getKid, getDevice_id and getOaid. The saved account list lives in mUserModelList and is mirrored
 * to SharedPreferences and two files by persistUserList, then read back and merged by
 * loadUserList. Many preference keys are prefixed with the current app id, so setAppId changes
 * which stored channel, device id and activation flags are seen, and loadAppModelConfig must run
 * first because several helpers rely on the activity it stores.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.d.LoadingProgressDialog;
import com.ixtano.hc.invoke.jpush.JPUSHPkgConfig;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AntiAddictionModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.LangConfigModel;
import com.ixtano.hc.m.PolicyModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.util.check.SOEmulatorUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODeviceEntity;
import com.ixtano.util.device.SODeviceUtils;
import com.ixtano.util.file.SOFileUtil;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.lang.LocaleHelper;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so all callers in the process share one copy of this state; apart from
 * the synchronized paid-order methods, nothing coordinates access from several threads.
 */
public class HCUtils {
    public static final String TAG = "HCSDK >>>>";
    /**
     * 默认的appId
     */
    private static String mDefaultAppId;
    /**
     * 默认的appSecret
     */
    private static String mDefaultAppSecret;
    /**
     * 默认的channel
     */
    private static String mDefaultChannel;
    /**
     * 游戏Id
     */
    private static String mAppId;
    /**
     * 游戏密钥
     */
    private static String mAppSecret;
    /**
     * 游戏渠道
     */
    private static String mChannel;
    /**
     * LineThirdSdk Id
     */
    private static String line_channel_id;
    /**
     * Google Web Client Id
     */
    private static String google_web_client_id;
    /**
     * Apps Flyer Dev Key
     */
    private static String mAppsFlyerDevKey;
    /**
     * IAP Public Key
     */
    private static String mIapPublicKey;

    /**
     * 是否设置过语言标识
     */
    private static boolean isMultiLanguage = false;
    /**
     * 是否显示政策文件
     */
    private static boolean mIsShowPolicy = true;

    /**
     * 是否切屏
     */
    private static int mScreenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    /**
     * Sent as sdk_module_code in the common parameters; stays "1" until loadAppModelConfig copies
     * the value from the AppModel.
     */
    private static String mSdkModuleCode = "1";
    /**
     * Filled lazily by getCommonParams and then reused; getOsVersionInfo returns empty strings and
     * getKid's last fallback cannot run while it is still null.
     */
    public static SODeviceEntity mDeviceEntity;
    private static UserModel mUserModel;//账号模型 临时变量 调用接口
    private static ConfigModel mConfigModel;//后台配置
    /**
     * Set only by loadAppModelConfig and used implicitly by getLanguage, initLangVersionConfig,
     * getKid, cancelProgress and isTranslucentOrFloating, so those need loadAppModelConfig to have
     * run first.
     */
    private static Activity mActivity;
    /**
     * One shared dialog, recreated by showProgress whenever a different activity asks for it.
     */
    public static LoadingProgressDialog mHcProgressDialog;
    /**
     * loadConfig switches this on, and also turns on SOLogUtil debugging, when the channel
     * resolves to "demo".
     */
    public static boolean isDebug = false;//默认关闭调试模式

    public static boolean isUseThirdSDK = true;//是否使用第三方sdk 默认使用

    /**
     * False until initSDKType has read the hc_is_h5 meta-data.
     */
    public static boolean isH5() {
        return mIsH5;
    }

    /**
     * 是否是H5游戏
     */
    private static boolean mIsH5;

    public static int getSDKType() {
        return mSdkType;
    }

    /**
     * Holds the raw hc_sdk_type meta-data integer once initSDKType runs; 0 when the key is
     * missing.
     */
    private static int mSdkType = 0;

    public static AntiAddictionModel getAntiAddictionModel() {
        return mAntiAddictionModel;
    }

    public static void setAntiAddictionModel(AntiAddictionModel mAntiAddictionModel) {
        HCUtils.mAntiAddictionModel = mAntiAddictionModel;
    }

    private static AntiAddictionModel mAntiAddictionModel;//防沉迷模型
    /**
     * The saved account list; saveUserEntityList puts the current user first, and loadUserList may
     * replace the list object with a freshly parsed one.
     */
    private static List<UserModel> mUserModelList = new ArrayList<>();//帐号模型保存的集合
    private static List<BallMenuModel> mMenuModelList = new ArrayList<>(); // 临时菜单数据
    private static List<LangConfigModel> langConfigModels = new ArrayList<>();

    //公共参数
    private static HashMap<String, String> paramsMap = new HashMap<>();
    /**
     * Grows through setLoginMap, which merges with putAll and never clears, so keys from earlier
     * calls remain until overwritten.
     */
    private static HashMap<String, Object> loginMap = new HashMap<>();
    /**
     * 权限列表
     */
    private static List<String> mNeedPermissionList = new ArrayList<>();
    private static List<String> mPermissionList = new ArrayList<>();
    /**
     * 是否检查过权限
     */
    private static boolean mCheckPermission = false;

    private static HCCallback mHCCallback;//SDK对外接口回调
    private static HCInsideCallback mHCInsideCallback;//SDK内部api回调

    private static int mLocation;//悬浮球位置
    private static float mPercent;//悬浮球上下比例

    private static boolean isReturnOaid = false;
    private static PolicyModel policyModel;

    /**
     * getOaid turns a null value into "", so callers never see null.
     */
    private static String oaid;

    private static boolean isStart = false;

    private static String randomAccount;
    private static String randomPassword;
    private static String mForceIdentity;

    private static String mNeedIdentity;
    private static String mIdentityStatus;
    private static String mTTADID;
    private static String mNeedBind;

    /**
     * 用户协议，隐私政策，默认true
     */
    private static boolean isAccountProtocol = true;
    private static boolean isPhoneProtocol = true;

    /**
     * Must run before loadConfig when multi-language is on, because initLangVersionConfig reads
     * assets and locale data through the activity stored here.
     */
    public static void loadAppModelConfig(Activity activity, AppModel model) {
        mActivity = activity;
        mSdkModuleCode = model.getSdkModuleCode();
    }

    /**
     * Resolves the app configuration from the manifest's meta-data in a fixed order: the id first,
     * because the channel lookup keys SharedPreferences by the app id, then the channel, then the
     * secret, orientation, language and policy settings. All of it runs inside one try block. An
     * exception partway through leaves earlier fields set and later fields at their previous
     * values.
     */
    public static void loadConfig(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The first value read is also kept as mDefaultAppId, so setLanguageConfig("default")
            // can restore it and the activation checks can tell whether a nation-specific id is
            // active.
            mAppId = appInfo.metaData.getString("hc_appid");
            mDefaultAppId = mAppId;

            // The channel is taken from the first non-empty source: preferences stored under
            // "<appid>_hc_channel", then a channel file in the APK found with the "channel_"
            // prefix, then hc_channel meta-data, then the literal "demo". getChannel also assigns
            // mChannel itself.
            mChannel = HCUtils.getChannel(context);
            Log.d(TAG, "--sp--mChannel------------" + mChannel);
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = SOFileUtil.getChannelFromApk(context, "channel_");
            }
            Log.d(TAG, "--Apk--mChannel------------" + mChannel);
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = appInfo.metaData.getString("hc_channel");
            }
            Log.d(TAG, "--manifest--mChannel------------" + mChannel);
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = "demo";
            }
            Log.d(TAG, "--demo--mChannel------------" + mChannel);
            // Reaching "demo" means every earlier source was empty or also held "demo", so debug
            // logging is switched on and a self-check toast is shown.
            if ("demo".equals(mChannel)) {
                isDebug = true;
                SOLogUtil.setDebug(isDebug);
                SOToastUtil.showLong("自检:此信息未配置[游戏渠道:hc_mChannel]时提示，接入方请忽略");
            }

            mAppSecret = appInfo.metaData.getString("hc_appsecret");

            // Recorded after the fallbacks, so the default channel is the one actually resolved,
            // possibly "demo", and setLanguageConfig falls back to it.
            mDefaultChannel = mChannel;

            if (TextUtils.isEmpty(mAppId)) {
                SOToastUtil.showLong("自检:此信息未配置[游戏ID:hc_appid]时提示");
            }

            mAppSecret = appInfo.metaData.getString("hc_appsecret");

            mDefaultAppSecret = mAppSecret;

            if (TextUtils.isEmpty(mAppSecret)) {
                SOToastUtil.showLong("自检:此信息未配置[游戏密钥:hc_appsecret]时提示");
            }

            // Any non-zero hc_screentype selects sensor portrait; a zero or missing value keeps
            // the sensor-landscape default set in the field initializer.
            if (appInfo.metaData.getInt("hc_screentype") != 0) {
                mScreenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }
            isMultiLanguage = appInfo.metaData.getBoolean("hc_multi_language");
            Log.d(TAG, "isMultiLanguage: " + isMultiLanguage);
            // initLangVersionConfig then immediately applies a nation, so the id, secret and
            // channel read above may be replaced before this method returns.
            if (isMultiLanguage) {
                initLangVersionConfig();
            }

            // Comes from SharedPreferences, defaulting to true when nothing is stored, not from
            // the manifest.
            mIsShowPolicy = isShowPolicy(context);
            Log.d(TAG, "showPolicy=" + (mIsShowPolicy ? "true" : "false"));

            // get() accepts both numeric and string meta-data; if hc_ttad_appid is missing,
            // toString() throws and the catch below ends loading, but every step before it has
            // already run.
            mTTADID = appInfo.metaData.get("hc_ttad_appid").toString();
            SOLogUtil.d(TAG, "ttad=" + mTTADID);

        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Refreshes the static paramsMap with device, OS, app, SDK, channel, language and id fields,
     * then hands back a copy. Device lookups sit in their own try, so a failure there skips the
     * remaining device fields but the channel, oaid, lang and kid entries are still added.
     */
    public static HashMap<String, String> getCommonParams(Activity context) {
        try {
            // The device info is acquired once per process; later calls reuse it even if the
            // network type or other values have since changed.
            if (mDeviceEntity == null) {
                mDeviceEntity = SODeviceUtils.getInstance().acquireDeviceInfo(context);
            }
            paramsMap.put("manufacturer", mDeviceEntity.getManufacturer());
            paramsMap.put("model", mDeviceEntity.getModel());
            paramsMap.put("imei", mDeviceEntity.getImei1());
            paramsMap.put("imei2", mDeviceEntity.getImei2());
            paramsMap.put("meid1", mDeviceEntity.getMeid1());
            paramsMap.put("meid2", mDeviceEntity.getMeid2());
            paramsMap.put("network", mDeviceEntity.getNetwork());
            // getOsVersionInfo depends on mDeviceEntity, which is guaranteed to be set by this
            // point unless acquireDeviceInfo failed.
            paramsMap.put("os_version_name", getOsVersionInfo()[0]);
            paramsMap.put("os_version", getOsVersionInfo()[1]);
            paramsMap.put("screen", mDeviceEntity.getScreen());
            paramsMap.put("app_version_code", "" + mDeviceEntity.getVersionCode());
            paramsMap.put("app_version_name", mDeviceEntity.getVersionName());
            paramsMap.put("package_name", mDeviceEntity.getPackageName());
            paramsMap.put("sdk_version", "v1");
            // These three SDK identifiers are fixed strings sent on every request; only
            // sdk_module_code varies, through loadAppModelConfig.
            paramsMap.put("sdk_code", "68");
            paramsMap.put("sdk_module_code", mSdkModuleCode);
            paramsMap.put("platform", getPlatform());
            // is_suit carries the emulator check as "1" for an emulator and "0" otherwise.
            paramsMap.put("is_suit", isVirtualMachine(context) ? "1" : "0"); //是否模拟器 0代表非模拟器 1代表模拟器
        } catch (Exception e) {
            Log.e(TAG, "getCommonParams error" + e.getMessage());
        }

        // device_id is put only when the preference holds a value; since paramsMap is static, a
        // value put on an earlier call stays in the map on later calls.
        if (!TextUtils.isEmpty(getDevice_id(context))) {
            paramsMap.put("device_id", getDevice_id(context));
        }

        paramsMap.put("channel", mChannel);
        paramsMap.put("oaid", getOaid());
        paramsMap.put("lang", getLanguage());
        // getKid may write files and preferences the first time it has to generate an id, so
        // building common parameters can have that side effect.
        paramsMap.put("kid", getKid(context));


        // A copy: callers add their own parameters and queue the map, so each needs its own.
        return new HashMap<>(paramsMap);
    }

    /**
     * Mutates and returns the same map; replacing the value of an existing key is not a structural
     * change to a HashMap, so doing it while iterating keySet is allowed. Example: {a=null, b="1"}
     * becomes {a="", b="1"}.
     */
    public static Map<String, String> nullToEmpty(HashMap<String, String> map) {
        Set<String> keys = map.keySet();
        if (keys == null || keys.isEmpty()) {
            return map;
        }
        for (String key : keys) {
            if (null == (map.get(key))) {
                map.put(key, "");
            }
        }
        return map;
    }

    /**
     * Builds a tag from the locale LocaleHelper holds for mActivity: a locale with language "zh"
     * and country "CN" gives "zh-CN", while a language-only locale such as "en" gives "en".
     */
    public static String getLanguage() {
        Locale currentLocal = LocaleHelper.getInstance().getLocale(mActivity);
        if (!TextUtils.isEmpty(currentLocal.getCountry())) {
            return currentLocal.getLanguage() + "-" + currentLocal.getCountry();
        } else {
            return currentLocal.getLanguage();
        }
    }

    /**
     * Merges into the existing map instead of replacing it, so keys that are absent from the
     * argument keep their old values.
     */
    public static void setLoginMap(HashMap loginMap) {
        HCUtils.loginMap.putAll(loginMap);
    }

    public static HashMap getLoginMap() {
        return loginMap;
    }

    /**
     * Called from loadConfig only when hc_multi_language is set. It parses the nation entries from
     * language.json in assets, records the system locale as the default, maps a few system
     * languages to nation tokens, and then applies whatever nation LocaleHelper reports for
     * mActivity.
     */
    private static void initLangVersionConfig() {
        //解析language.json文件
        String languageJson = SOFileUtil.getAssetsFile(mActivity, "language.json");
        // The parsed list replaces the empty list created by the field initializer, and
        // setLanguageConfig searches it later.
        langConfigModels = JSON.parseArray(languageJson, LangConfigModel.class);
        Log.d(TAG, langConfigModels.toString());

        //设置系统默认语言
        LocaleHelper.getInstance().setDefaultLanguage(Locale.getDefault());

        String defaultLang = LocaleHelper.getInstance().getLanguage(mActivity);//app手机系统默认语言
        // Only "en", "in" and "th" set a nation here; for any other language LocaleHelper's
        // current nation is left unchanged and is used as is.
        if ("en".equalsIgnoreCase(defaultLang)) {
            LocaleHelper.getInstance().setNation(mActivity, "xinjiapo");
        } else if ("in".equalsIgnoreCase(defaultLang)) {
            LocaleHelper.getInstance().setNation(mActivity, "yinni");
        } else if ("th".equalsIgnoreCase(defaultLang)) {
            LocaleHelper.getInstance().setNation(mActivity, "taiguo");
        }

        setLanguageConfig(LocaleHelper.getInstance().getNation(mActivity));//切换用户语言的语言环境
    }


    /**
     * 根据传入的nation切换游戏版本
     */
    public static void setLanguageConfig(String nation) {
        //判断国家标识符，配置相关信息
        switch (nation) {
            // "default" restores the manifest id and secret, then re-reads the channel stored for
            // that id. When that stored channel is empty, the channel resolved in loadConfig is
            // used instead.
            case "default":
                setAppId(mDefaultAppId);
                setAppSecret(mDefaultAppSecret);
                getChannel(mActivity);
                if (TextUtils.isEmpty(mChannel)) {
                    mChannel = mDefaultChannel;
                }
                break;
            default:
                // With no parsed entries the switch is abandoned, leaving id, secret and channel
                // unchanged, and a toast is shown instead.
                if (getLangConfigModels().size() <= 0) {
                    SOToastUtil.showShort("failed to switch version,language config is null,please check");
                    return;
                }
                // Every entry whose nation matches case-insensitively is applied in list order, so
                // when two entries match, the later one's non-empty fields win.
                for (LangConfigModel langConfigModel : getLangConfigModels()) {
                    if (langConfigModel.getNation().equalsIgnoreCase(nation)) {
                        Log.d(TAG, nation + "；langConfigModel: " + langConfigModel.toString());
                        String app_id = langConfigModel.getApp_id();
                        String app_secret = langConfigModel.getApp_secret();
                        String channel = langConfigModel.getChannel();
                        if (!TextUtils.isEmpty(app_id)) {
                            setAppId(langConfigModel.getApp_id());
                            // Re-reading the channel here matters because the preference key is
                            // "<appid>_hc_channel", so the channel now reflects the new id.
                            getChannel(mActivity);//mChannel变为sp中存的值
                        }
                        if (!TextUtils.isEmpty(app_secret)) {
                            setAppSecret(langConfigModel.getApp_secret());
                        }
                        if (!TextUtils.isEmpty(channel)) {
                            // The entry's channel is only a fallback: it is used just when no
                            // channel is stored in preferences for the new app id.
                            if (TextUtils.isEmpty(mChannel)) {
                                mChannel = langConfigModel.getChannel();
                            }
                        }
                        // The toast shows after any non-empty values were applied, so a
                        // half-filled entry still changes whichever of id or secret it provides.
                        if (TextUtils.isEmpty(app_id) || TextUtils.isEmpty(app_secret)) {
                            SOToastUtil.showShort("failed to switch version,app_id/app_secret is null,please check");
                        }
                    }
                }
                break;
        }
    }


    public static void setIsReturnOaid(boolean isReturnOaid) {
        HCUtils.isReturnOaid = isReturnOaid;
    }

    public static boolean isIsReturnOaid() {
        return isReturnOaid;
    }

    /**
     * Drops the cached policy before requesting a new one, so getPolicyModel returns null until
     * setPolicyModel is called again.
     */
    public static void obtainPolicyConfig(Activity activity, Handler mHandler) {
        if (policyModel != null)
            policyModel = null;
        HCNetWorkUtils.getInstance().obtainPolicy(activity, mHandler);
    }

    public static boolean isCheckPermission() {
        return mCheckPermission;
    }

    public static void setCheckPermission(boolean isCheck) {
        mCheckPermission = isCheck;
    }


    public static void setPolicyModel(PolicyModel policyModel) {
        HCUtils.policyModel = policyModel;
    }

    public static PolicyModel getPolicyModel() {
        return policyModel;
    }

    public static void setMiddleCid(String cid) {
        middleCid = cid;
    }

    /**
     * Starts as "" rather than null, so getMiddleCid and getMiddleSecret return an empty string
     * until their setters are called.
     */
    private static String middleCid = "";

    public static String getMiddleCid() {
        return middleCid;
    }

    public static void setMiddleSecret(String secret) {
        middleSecret = secret;
    }

    private static String middleSecret = "";

    public static String getMiddleSecret() {
        return middleSecret;
    }

    public static String getPlatform() {
        return "android";
    }

    public static boolean isVirtualMachine(Context context) {
        return SOEmulatorUtil.isEmulator(context);
    }

    /**
     * Always returns two elements, name first then code, and never a null element; both are ""
     * before getCommonParams has filled mDeviceEntity.
     */
    public static String[] getOsVersionInfo() {
        if (mDeviceEntity == null)
            return new String[]{"", ""};

        String osVersion = mDeviceEntity.getOSVersionName();
        String osVersionCode = mDeviceEntity.getOSVersionCode();
        if (TextUtils.isEmpty(osVersion))
            osVersion = "";
        if (TextUtils.isEmpty(osVersionCode))
            osVersionCode = "";
        return new String[]{osVersion, osVersionCode};
    }

    /**
     * Finds a stable id by trying sources in order: the "android_id" file under "sysgem", then the
     * "hc_local_kid" preference, then the OAID, then the id computed by the device entity. A value
     * taken from either of the last two sources is saved to both the preference and the file, so
     * later calls stop at the first or second step.
     */
    public static String getKid(Activity context) {
        String kidStr = "";
        String filePath = SOFileUtil.obtainFilePath(context, "sysgem", "android_id");
        if (SOFileUtil.isFileExist(filePath)) {
            try {
                // An empty or unreadable file leaves kidStr at "", so the lookup falls through to
                // the preference.
                kidStr = TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(filePath)) ? kidStr : SOFileUtil.readFileSdcardFile(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "sd kid: " + kidStr);
        }
        if (TextUtils.isEmpty(kidStr)) {
            kidStr = getSPLocalKid(context);
            Log.d(TAG, "sp kid: " + kidStr);
        }

        // The OAID is used only if something is left after stripping every '0' and '-': an
        // all-zero value like "00000000-0000-0000-0000-000000000000" filters to "" and is skipped.
        // A real value is then stored unfiltered.
        if (TextUtils.isEmpty(kidStr)) {
            String oaid = getOaid();
            String filterOaid = oaid.replaceAll("0|-", "");
            if (!TextUtils.isEmpty(filterOaid)) {
                kidStr = oaid;
                // The preference is written through mActivity, not the context argument, so
                // loadAppModelConfig must have run for it to be stored.
                setSPLocalKid(mActivity, kidStr);
                try {
                    SOFileUtil.writeFileSdcardFile(filePath, kidStr, false);
                } catch (IOException e) {
                    Log.e(TAG, "使用oaid 写入错误");
                }
                Log.d(TAG, "oaid 保存: " + kidStr);
            }

        }
        // This last fallback needs mDeviceEntity, which getCommonParams fills before it calls this
        // method.
        if (TextUtils.isEmpty(kidStr)) {
            kidStr = mDeviceEntity.getKid();
            setSPLocalKid(mActivity, kidStr);
            try {
                SOFileUtil.writeFileSdcardFile(filePath, kidStr, false);
            } catch (IOException e) {
                Log.e(TAG, "使用kid算法 写入错误");
            }
            Log.d(TAG, "kid算法 保存: " + kidStr);

        }
        return kidStr;
    }

    /**
     * Similar to getKid, but it reads the "sysgem" file first and then a second path, and uses no
     * preferences or OAID. A freshly computed id is written only to the second path, so the
     * "sysgem" file is never created here.
     */
    public static String getUniqueKid(Activity context) {
        String kidStr = "";
        String filePath = SOFileUtil.obtainFilePath(context, "sysgem", "android_id");
        String newfilePath = SOFileUtil.obtainFilePath(context, "android/data/com.ixtano.hc", "monkey");

        try {
            if (SOFileUtil.isFileExist(filePath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(filePath))) {
                kidStr = SOFileUtil.readFileSdcardFile(filePath);
            } else if (SOFileUtil.isFileExist(newfilePath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(newfilePath))) {
                kidStr = SOFileUtil.readFileSdcardFile(newfilePath);
            }
            if (TextUtils.isEmpty(kidStr)) {
                kidStr = mDeviceEntity.getKid();
                SOFileUtil.writeFileSdcardFile(newfilePath, kidStr, false);
            }
        } catch (IOException e) {
            SOLogUtil.e(TAG, "kid读写错误", false);
        }
        return kidStr;
    }

    /**
     * 获取当前device_id与系统版本对应的记录
     *
     * @return
     */
    public static String getDeviceIdVersion(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        // The record key combines the stored device id with the OS name and code, for example
        // "abc_11_30", so an OS update yields a new key and an empty result.
        String[] version = HCUtils.getOsVersionInfo();
        return SharedPreferencesUtil.getInstance(context).getString(getDevice_id(context) + "_" + version[0] + "_" + version[1], "");
    }

    private static void setDeviceVersion(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        String[] version = HCUtils.getOsVersionInfo();
        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(context).edit();
        // Key and value are the same string, so getDeviceIdVersion returns that string once this
        // has run for the current device id and OS version.
        editor.putString(getDevice_id(context) + "_" + version[0] + "_" + version[1], getDevice_id(context) + "_" + version[0] + "_" + version[1]);
        editor.apply();
    }

    /**
     * 获取 sp 中的 device_id。
     *
     * @param context
     * @return
     */
    public static String getDevice_id(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        // Keyed per app id as "<appid>_hc_device_id", so switching the id through
        // setLanguageConfig reads a different stored value.
        return SharedPreferencesUtil.getInstance(context).getString(getAppID() + "_hc_device_id", "");
    }

    /**
     * 更新 sp 中的 device_id。
     *
     * @param context
     * @param device_id
     */
    public static void setDevice_id(final Context context, String device_id) {
        // The early return needs both conditions; with a context present, an empty id is still
        // written.
        if (!SOCommonUtil.hasContext(context) && TextUtils.isEmpty(device_id)) {
            return;
        }
        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(context).edit();
        editor.putString(getAppID() + "_hc_device_id", device_id).apply();


        // The device-and-OS record is written once per device id and OS version, and a later call
        // with the same pair leaves it untouched.
        if (TextUtils.isEmpty(getDeviceIdVersion(context))) {
            setDeviceVersion(context);
        }

    }

    /**
     * 获取 sp 中的 channel。
     *
     * @param context
     * @return
     */
    public static String getChannel(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        // Besides returning the stored channel, this overwrites mChannel, even with "" when
        // nothing is stored; callers such as loadConfig rely on that assignment.
        mChannel = SharedPreferencesUtil.getInstance(context).getString(getAppID() + "_hc_channel", "");
        return mChannel;
    }

    /**
     * 更新 sp 中的 channel。
     *
     * @param context
     * @param channel
     */
    public static void setChannel(final Context context, String channel) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }

        // The in-memory channel and the per-app-id preference are updated together, so a later
        // getChannel returns the same value.
        mChannel = channel;
        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(context).edit();
        editor.putString(getAppID() + "_hc_channel", channel).apply();

    }

    /**
     * 获取mShowPolicy isShowPolicy
     *
     * @return
     */
    public static Boolean isShowPolicy(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        // Defaults to true, so the policy shows until setShowPolicy(false) has been saved.
        boolean showPolicy = SharedPreferencesUtil.getInstance(context).getBoolean("hc_show_policy", true);
        return showPolicy;
    }

    public static void setShowPolicy(final Context context, final boolean showPolicy) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences.Editor userEditor = SharedPreferencesUtil.getInstance(context).edit();
        userEditor.putBoolean("hc_show_policy", showPolicy);
        // commit() writes synchronously, unlike the apply() calls elsewhere, so the flag is on
        // disk when this method returns.
        userEditor.commit();
    }

    /**
     * 是否已激活
     *
     * @return
     */
    public static Boolean isActivate(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        boolean activate = false;
        Log.d(TAG, "mAppId: " + mAppId);
        Log.d(TAG, "mDefaultAppId: " + mDefaultAppId);
        // While the manifest id is active, the unprefixed "hc_activate" key also counts, so an
        // older flag saved without the id prefix is still recognized. With a nation-specific id,
        // only the prefixed key counts. mAppId must be non-null here, so loadConfig has to have
        // set it.
        if (mAppId.equals(mDefaultAppId)) {
            activate = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_activate", false);
            if (!activate) {
                activate = SharedPreferencesUtil.getInstance(context).getBoolean("hc_activate", false);
            }
            return activate;
        }
        activate = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_activate", false);
        return activate;
    }

    public static Boolean isOppoActivate(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        // Reads the same "<appid>_hc_activate" key that setActivate writes, with no fallback to an
        // unprefixed key.
        boolean activate = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_activate", false);
        return activate;
    }

    public static void setActivate(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences.Editor userEditor = SharedPreferencesUtil.getInstance(context).edit();
        // Only the prefixed key is ever written; the unprefixed key checked by isActivate is never
        // set by this code.
        userEditor.putBoolean(mAppId + "_hc_activate", true).apply();
    }

    public static void setOPPOActivate(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences.Editor userEditor = SharedPreferencesUtil.getInstance(context).edit();
        userEditor.putBoolean(mAppId + "_hc_oppo_activate", true).apply();
    }

    public static void setHUAWEIActivate(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences.Editor userEditor = SharedPreferencesUtil.getInstance(context).edit();
        userEditor.putBoolean(mAppId + "_hc_huawei_activate", true).apply();

    }

    public static Boolean isOPPOActivate(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        boolean oppoActivate = false;
        Log.d(TAG, "mAppId: " + mAppId);
        Log.d(TAG, "mDefaultAppId: " + mDefaultAppId);
        // Same two-key lookup as isActivate, applied to the "_hc_oppo_activate" flag that
        // setOPPOActivate writes.
        if (mAppId.equals(mDefaultAppId)) {
            oppoActivate = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_oppo_activate", false);
            if (!oppoActivate) {
                oppoActivate = SharedPreferencesUtil.getInstance(context).getBoolean("hc_oppo_activate", false);
            }
            return oppoActivate;
        }
        oppoActivate = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_oppo_activate", false);
        return oppoActivate;
    }


    public static void setOPPOChannelActivate(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences.Editor userEditor = SharedPreferencesUtil.getInstance(context).edit();
        userEditor.putBoolean(mAppId + "_hc_oppo_channel_activate", true).apply();
    }

    public static Boolean isOPPOChannelActivate(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        boolean oppoChannelActivate = false;
        Log.d(TAG, "mAppId: " + mAppId);
        Log.d(TAG, "mDefaultAppId: " + mDefaultAppId);
        // Same two-key lookup as isActivate, applied to the "_hc_oppo_channel_activate" flag.
        if (mAppId.equals(mDefaultAppId)) {
            oppoChannelActivate = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_oppo_channel_activate", false);
            if (!oppoChannelActivate) {
                oppoChannelActivate = SharedPreferencesUtil.getInstance(context).getBoolean("hc_oppo_channel_activate", false);
            }
            return oppoChannelActivate;
        }
        oppoChannelActivate = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_oppo_channel_activate", false);
        return oppoChannelActivate;
    }

    public static Boolean isHUAWEIActivate(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        boolean huaweiActivate = false;
        Log.d(TAG, "isHUAWEIActivate: mAppId: " + mAppId);
        Log.d(TAG, "isHUAWEIActivate mDefaultAppId: " + mDefaultAppId);
        // Same two-key lookup as isActivate, applied to the "_hc_huawei_activate" flag.
        if (mAppId.equals(mDefaultAppId)) {
            huaweiActivate = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_huawei_activate", false);
            if (!huaweiActivate) {
                huaweiActivate = SharedPreferencesUtil.getInstance(context).getBoolean("hc_huawei_activate", false);
            }
            return huaweiActivate;
        }
        huaweiActivate = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_huawei_activate", false);
        return huaweiActivate;
    }

    /**
     * 保存本地kid
     *
     * @param context
     * @param kid
     */
    public static void setSPLocalKid(final Context context, String kid) {
        // As in setDevice_id, the early return needs both conditions, so an empty kid is stored
        // whenever a context exists.
        if (!SOCommonUtil.hasContext(context) && TextUtils.isEmpty(kid)) {
            Log.d(TAG, "setSPLocalKid: context为空或者kid为空" + kid);
            return;
        }
        Log.d(TAG, "setSPLocalKid://" + kid);
        // Unlike device id and channel, the kid key has no app-id prefix, so all app ids in the
        // install share one kid.
        SharedPreferencesUtil.getInstance(context).edit().putString("hc_local_kid", kid).apply();
    }

    /**
     * 获取本地kid
     *
     * @param context
     * @return
     */
    public static String getSPLocalKid(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            Log.d(TAG, "getSPLocalKid: context为空");
            return "";
        }
        String localKid = SharedPreferencesUtil.getInstance(context).getString("hc_local_kid", "");
        return localKid;
    }

    public static Boolean isRoleExist(final Context context, String roleId) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        // The role id itself is the preference key, with no prefix, so it shares the namespace
        // with every other key in this preference file.
        return SharedPreferencesUtil.getInstance(context).getBoolean(roleId, false);
    }

    public static void setRoleExist(final Context context, String roleId) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putBoolean(roleId, true).apply();
    }


    /**
     * 保存本地回调成功的接口
     *
     * @param context
     * @param orderNo
     */
    public static synchronized void addSendPaySuccessOrderNo(final Context context, String orderNo, HashMap<String, String> thirdPayMaps) {

        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        // Read-modify-write of the whole stored map; the synchronized methods share the class
        // lock, so two additions in this process cannot lose each other's entry. An existing entry
        // for the same order number is overwritten.
        HashMap<String, String> maps = getSendPaySuccessOrderNoList(context);
        // Each value is the extra map serialized to a JSON string, so the stored form is a JSON
        // object whose values are themselves JSON text.
        maps.put(orderNo, JSON.toJSONString(thirdPayMaps));
        Log.d(TAG, "addSendPaySuccessOrderNo: " + maps.toString() + "，size: " + maps.size());
        saveSendPaySuccessOrderNo(context, maps);
    }


    /**
     * 获取本地回调成功的接口实体
     *
     * @param context
     * @return
     */
    public static synchronized HashMap<String, String> getSendPaySuccessOrderNoList(Context context) {
        // Returns a new, mutable map every time, so callers can change it without touching the
        // stored copy until it is saved.
        HashMap<String, String> maps = new HashMap<>();
        if (!SOCommonUtil.hasContext(context)) {
            return maps;
        }
        String json = SharedPreferencesUtil.getInstance(context).getString("hc_paysuccess_data", "");
        if (TextUtils.isEmpty(json)) {
            return maps;
        }
        // Parse errors are caught and logged, and the return in finally hands back whatever was
        // added, so a corrupt entry reads as an empty map.
        try {
            try {
                maps.putAll(JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
                }));
                Log.d(TAG, "getSendPaySuccessOrderNoList: " + maps.toString() + "，size: " + maps.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            return maps;
        }
    }

    /**
     * 删除本地支付成功的提单
     *
     * @param context
     * @param orderNo
     */
    public static synchronized void removeSendPaySuccessOrderNo(Context context, String orderNo) {
        Log.d(TAG, "removeSendPaySuccessOrderNo: " + orderNo);
        // There is no context check here, but without a context the list comes back empty and the
        // save does nothing.
        HashMap<String, String> maps = getSendPaySuccessOrderNoList(context);
        maps.remove(orderNo);
        saveSendPaySuccessOrderNo(context, maps);
    }

    /**
     * 保存本地支付成功的提单
     *
     * @param maps
     */
    private static synchronized void saveSendPaySuccessOrderNo(Context context, HashMap<String, String> maps) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        Log.d(TAG, "saveSendPaySuccessOrderNo(): " + maps.toString() + "，size: " + maps.size());
        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(context).edit();
        // The whole map is re-serialized and replaces the previous string, so removals and
        // additions both take effect through this one write.
        editor.putString("hc_paysuccess_data", JSON.toJSONString(maps, false)).apply();
    }


    public static List<String> getNeedPermissionList() {
        return mNeedPermissionList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list are visible
     * here.
     */
    public static void setNeedPermissionList(List<String> permissionList) {
        mNeedPermissionList = permissionList;
    }

    public static List<String> getPermissionList() {
        return mPermissionList;
    }

    public static void setPermissionList(List<String> permissionList) {
        mPermissionList = permissionList;
    }

    public static void setAppId(String appId) {
        HCUtils.mAppId = appId;
    }

    /**
     * Never returns null; before loadConfig it gives "", which makes the per-app keys read
     * "_hc_device_id", "_hc_channel" and so on.
     */
    public static String getAppID() {
        return TextUtils.isEmpty(mAppId) ? "" : mAppId;
    }

    public static void setAppSecret(String appSecret) {
        HCUtils.mAppSecret = appSecret;
    }

    public static String getAppSecret() {
        return mAppSecret;
    }

    public static int getScreenType() {
        return mScreenType;
    }


    public static String getLine_channel_id() {
        return line_channel_id;
    }

    public static void setLine_channel_id(String line_channel_id) {
        HCUtils.line_channel_id = line_channel_id;
    }

    public static void setGoogle_web_client_id(String google_web_client_id) {
        HCUtils.google_web_client_id = google_web_client_id;
    }

    public static String getGoogle_web_client_id() {
        return google_web_client_id;
    }

    public static String getAppsFlyerDevKey() {
        return mAppsFlyerDevKey;
    }

    public static void setAppsFlyerDevKey(String appsFlyerDevKey) {
        HCUtils.mAppsFlyerDevKey = appsFlyerDevKey;
    }

    public static String getIapPublicKey() {
        return mIapPublicKey;
    }

    public static void setIapPublicKey(String iapPublicKey) {
        HCUtils.mIapPublicKey = iapPublicKey;
    }

    public static boolean isIsShowPolicy() {
        return mIsShowPolicy;
    }

    public static void setIsShowPolicy(boolean showPolicy) {
        mIsShowPolicy = showPolicy;
    }


    public static List<LangConfigModel> getLangConfigModels() {
        return langConfigModels;
    }

    /**
     * 初始化渠道 sdk
     *
     * @param context
     */
    public static void initSDKType(final Context context) {

        // Missing keys read as 0, giving SDK type 0 and a non-H5 game; a missing package only logs
        // and leaves both values unchanged.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            mSdkType = appInfo.metaData.getInt("hc_sdk_type");
            mIsH5 = appInfo.metaData.getInt("hc_is_h5") == 0 ? false : true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param activity
     * @return url 使用 app_id;渠道的签名方式,使用?拼接baseurl 的参数
     */
    public static String generateUrl(Activity activity) {
        // The result is GAME_URL, then "?app_id=<id>&", then the parameter string from
        // SORequestParams built over a fresh set of common parameters, which also refreshes the
        // static paramsMap.
        StringBuffer sb = new StringBuffer(HCConfigInfo.GAME_URL);
        sb.append("?" + "app_id" + "=" + getAppID() + "&");
        SORequestParams params = new SORequestParams(HCConfigInfo.GAME_URL, HCUtils.getCommonParams(activity));
        sb.append(params.getParamsStr());
        return sb.toString();
    }

    public static HCCallback getHCCallback() {
        return mHCCallback;
    }

    public static void setHCCallback(HCCallback HCCallback) {
        mHCCallback = HCCallback;
    }

    public static HCInsideCallback getHCInsideCallback() {
        return mHCInsideCallback;
    }

    public static void setHCInsideCallback(HCInsideCallback hcInsideCallback) {
        mHCInsideCallback = hcInsideCallback;
    }

    public static void setIsAccountProtocol(Boolean isProtocol) {
        isAccountProtocol = isProtocol;
    }

    public static void setForceIdentity(String forceIdentity) {
        mForceIdentity = forceIdentity;
    }

    public static String getForceIdentity() {
        return TextUtils.isEmpty(mForceIdentity) ? "" : mForceIdentity;
    }

    public static Boolean getIsAccountProtocol() {
        return isAccountProtocol;
    }

    public static void setIsPhoneProtocol(Boolean isProtocol) {
        isPhoneProtocol = isProtocol;
    }

    public static Boolean getIsPhoneProtocol() {
        return isPhoneProtocol;
    }


    public static void showProgress(final Activity activity) {
        if (!SOCommonUtil.hasContext(activity)) {
            return;
        }
        // The one-argument form makes the dialog cancelable and never auto-closes it.
        showProgress(activity, true, 0);
    }

    public static void showProgress(final Activity activity, final boolean canCancel, final long delayMillis) {
        if (!SOCommonUtil.hasContext(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is kept while the same activity asks again and rebuilt for a new one,
                // so it always belongs to the activity that is showing it.
                if (mHcProgressDialog == null || mHcProgressDialog.getOwnerActivity() != activity) {
                    mHcProgressDialog = new LoadingProgressDialog(activity);
                    mHcProgressDialog.setOwnerActivity(activity);
                }
                mHcProgressDialog.setCancelable(canCancel);
                mHcProgressDialog.show();
                if (delayMillis > 0) {
                    // The Handler is created inside the UI-thread runnable, so the auto-cancel
                    // runs on the main thread after delayMillis.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cancelProgress();
                        }
                    }, delayMillis);
                }
            }
        });
    }

    public static void cancelProgress() {
        // Runs on mActivity's UI thread, not the dialog's owner; if loadAppModelConfig never ran,
        // nothing is cancelled.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mHcProgressDialog != null) {
                        mHcProgressDialog.cancel();
                    }
                }
            });
        }
    }

    /**
     * 域名拼接
     *
     * @param host 域名
     * @return
     */
    public static String jointUrl(String host) {
        // Plain concatenation onto the fixed base path with no encoding or slash handling, so the
        // host argument must be a relative path without a leading '/'.
        return "https://api.sdk-games.example/v1/" + host;
    }

    /**
     * 获取当前的token
     *
     * @return
     */
    public static String getAccesstoken() {
        String accessToken = "";
        // Returns "" when no user is held, and whatever the model holds otherwise.
        if (mUserModel != null) {
            accessToken = mUserModel.getAccesstoken();
        }
        return accessToken;
    }

    //临时账号数据
    public static UserModel getUserModel() {
        return mUserModel;
    }

    public static void setUserModel(UserModel mAccountEntity) {
        HCUtils.mUserModel = mAccountEntity;
    }

    public static int getSwitchBallLocation() {
        return mLocation;
    }

    public static void setSwitchBallLocation(int location) {
        mLocation = location;
    }

    public static float getSwitchBallPercent() {
        return mPercent;
    }

    public static void setSwitchBallPercent(float percent) {
        mPercent = percent;
    }

    public static ConfigModel getConfigModel() {
        return mConfigModel;
    }

    public static void setConfigModel(ConfigModel mConfigModel) {
        HCUtils.mConfigModel = mConfigModel;
    }

    /**
     * Moves the current user to the front of the saved list. It drops nulls and the first entry
     * with the same openid, appends mUserModel, reverses the list and persists it. Example: [A, C,
     * B] with current user B becomes [A, C], then [A, C, B], then [B, C, A].
     */
    public static void saveUserEntityList(Activity activity) {
        Log.d(TAG, "mUserModelList" + mUserModelList.size());
        for (int i = 0; i < mUserModelList.size(); i++) {
            Log.d(TAG, i + "-------" + mUserModelList.get(i));
            if (mUserModelList.get(i) == null) {
                mUserModelList.remove(i);
            } else {
                // Entries with an empty openid are never treated as duplicates, so they can appear
                // more than once.
                if (mUserModelList.get(i) != null && mUserModel != null && !TextUtils.isEmpty(mUserModelList.get(i).getOpenid()) && !TextUtils.isEmpty(mUserModel.getOpenid())) {
                    Log.d(TAG, mUserModelList.get(i).getOpenid() + "-------" + mUserModel.getOpenid());
                    //去重
                    if (mUserModelList.get(i).getOpenid().equals(mUserModel.getOpenid())) {
                        mUserModelList.remove(i);
                        break;
                    }
                }
            }
        }
        if (mUserModel != null) {
            mUserModelList.add(mUserModel);
        }
        Log.d(TAG, "mUserModelList" + mUserModelList.size());
        //反转集合
        Collections.reverse(mUserModelList);
        persistUserList(activity);
    }

    /**
     * Writes the list to SharedPreferences first, then the same payload to two files: qq_acc.info
     * in the app's files directory and under "sysgem". Any failure is only logged, so a file write
     * that throws skips the remaining writes.
     */
    private static void persistUserList(Context activity) {
        try {
            saveSPUserList(activity);
            //备用地址
            String backupDir = activity.getFilesDir()
                    + File.separator + "qq_acc.info";

            //在sysgem下面创建账号的记录文件
            String filePath = SOFileUtil.obtainFilePath(activity, "sysgem", "qq_acc.info");
            String[] saveDir = {backupDir, filePath};
            for (int i = 0; i < saveDir.length; i++) {
                // The payload format is "log_msg:[v1]" followed by the encrypted JSON;
                // loadUserList reads the tag between the brackets to choose how to decode it.
                SOFileUtil.writeFileSdcardFile(saveDir[i], "log_msg:[v1]" + SOFileUtil.encrypt(JSON.toJSONString(mUserModelList)), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveSPUserList(Context context) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(context).edit();
        editor.putString("hc_account", JSON.toJSONString(mUserModelList)).apply();
    }

    /**
     * Appends accounts saved in preferences whose openid is not already in mUserModelList, so the
     * list loaded from file keeps its order and wins on duplicates. Any failure is caught and only
     * logged.
     */
    public static void getSpUserEntityList(Context context) {
        try {
            String account = SharedPreferencesUtil.getInstance(context).getString("hc_account", "");

            if (!TextUtils.isEmpty(account)) {
                ArrayList<UserModel> mSpAccount = new ArrayList<>();
                mSpAccount.addAll(JSON.parseObject(account, new TypeReference<List<UserModel>>() {
                }));
                Iterator<UserModel> iterator = mSpAccount.iterator();
                while (iterator.hasNext()) {
                    UserModel spUserModel = iterator.next();
                    for (UserModel sdUserModel : mUserModelList) {
                        // Matching is by openid only; other fields of the preference copy are
                        // discarded when the ids match.
                        if (spUserModel.getOpenid().equals(sdUserModel.getOpenid())) {
                            Log.d(TAG, "remove userModel " + spUserModel.toString());
                            iterator.remove();
                        }
                    }
                }
                if (mSpAccount.size() > 0) {
                    mUserModelList.addAll(mSpAccount);
                }

            }
        } catch (Exception e) {
            Log.d(TAG, "getSpUserEntityList() Exception: " + e.getMessage());
        }
    }

    public static String getOaid() {
        return oaid == null ? "" : oaid;
    }

    public static void setOaid(String oaid) {
        HCUtils.oaid = oaid;
    }

    public static boolean isIsStart() {
        return isStart;
    }

    public static void setIsStart(boolean start) {
        isStart = start;
    }

    /**
     * Loads the saved accounts from the "sysgem" file, or from the app-private copy when that file
     * is missing, copying whichever exists to the other location. It then decodes the list, merges
     * accounts from preferences and writes everything back, so all three stores end with the same
     * content.
     */
    public static void loadUserList(Activity activity) {
        Log.d(TAG, "loadUserList()");
        if (!SOCommonUtil.hasContext(activity)) {
            return;
        }
        String content = "";
        try {
            String sdFilePath = SOFileUtil.obtainFilePath(activity, "sysgem", "qq_acc.info");
            String appFilePath = activity.getFilesDir()
                    + File.separator + "qq_acc.info";
            // The "sysgem" file takes precedence; the app-private file is written only when it is
            // absent, so an existing private copy is never overwritten here.
            if (SOFileUtil.isFileExist(sdFilePath)) {
                content = SOFileUtil.readFileSdcardFile(sdFilePath);
                if (!SOFileUtil.isFileExist(appFilePath) && !TextUtils.isEmpty(content)) {
                    SOFileUtil.writeFileSdcardFile(appFilePath, content, false);
                }
            } else if (SOFileUtil.isFileExist(appFilePath)) {
                content = SOFileUtil.readFileSdcardFile(appFilePath);
                if (!TextUtils.isEmpty(content)) {
                    SOFileUtil.writeFileSdcardFile(sdFilePath, content, false);
                }
            }

            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The tag is the text between the first '[' and the first ']': "log_msg:[v1]xyz" gives
            // "v1" and body "xyz". Content with no ']' gives an empty tag and the body after the
            // "log_msg:" prefix.
            int startTag = content.indexOf("[") + 1;
            int endTag = content.indexOf("]");
            String versionFlag = "";
            if (endTag != -1) {
                versionFlag = content.substring(startTag, endTag);
            }
            if ("v1".equals(versionFlag) || "".equals(versionFlag)) {
                String contentInfo = "";
                if ("".equals(versionFlag)) {
                    contentInfo = content.substring("log_msg:".length());
                } else {
                    contentInfo = content.substring(endTag + 1);
                }
                contentInfo = SOFileUtil.decrypt(contentInfo);
                // Decoding replaces the list object; a null parse result is swapped for an empty
                // list so later size and add calls work.
                mUserModelList = JSON.parseArray(contentInfo, UserModel.class);
                if (mUserModelList == null) {
                    mUserModelList = new ArrayList<>();
                }
            } else {
                // An unrecognized tag deletes the "sysgem" file and leaves mUserModelList as it
                // was before this call.
                SOFileUtil.deleteFile(sdFilePath);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //合并SharedPreference中存储的账号数据
        getSpUserEntityList(activity);
        // The list loaded from file has now been merged with the preference copy, and the
        // write-back below gives SharedPreferences and both files the same content.
        Log.d(TAG, "loadUserList() mUserModelList size" + mUserModelList.size());
        //同步写回账号数据
        persistUserList(activity);
    }

    /**
     * Disables the view and re-enables it after delayTime milliseconds. The no-argument Handler
     * binds to the calling thread's Looper, so this must be called from a thread that has one,
     * normally the UI thread.
     */
    public static void clickSleep(final View view, long delayTime) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, delayTime);
    }


    public static List<UserModel> getUserModelList() {
        return mUserModelList;
    }

    /**
     * Clears and refills the existing list object instead of replacing it, so references obtained
     * earlier from getUserModelList see the new contents, which are then persisted.
     */
    public static void setUserModelList(Context activity, List<UserModel> userModelList) {
        if (mUserModelList.size() > 0)
            mUserModelList.clear();
        mUserModelList.addAll(userModelList);

        persistUserList(activity);
    }

    public static boolean geJumpPermissions(final Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        return SharedPreferencesUtil.getInstance(context).getBoolean("hc_jump_permission", false);
    }

    public static void setJumpPermissions(final Context context, final boolean isJumpPermission) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putBoolean("hc_jump_permission", isJumpPermission).apply();
    }


    public static List<BallMenuModel> getMenuModelList() {
        return mMenuModelList;
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public static void setMenuModelList(List<BallMenuModel> mMenuModelList) {
        HCUtils.mMenuModelList = mMenuModelList;
    }

    public static AnnouncementModel getAnnouncementModel() {
        return mAnnouncementModel;
    }

    public static void setAnnouncementModel(AnnouncementModel mAnnouncementModel) {
        HCUtils.mAnnouncementModel = mAnnouncementModel;
    }

    private static AnnouncementModel mAnnouncementModel;

    /**
     * Missing values read as "0", as in getIdentityStatus and getNeedBind below.
     */
    public static String getNeedIdentity() {
        return TextUtils.isEmpty(mNeedIdentity) ? "0" : mNeedIdentity;
    }

    public static void setNeedIdentity(String needIdentity) {
        mNeedIdentity = needIdentity;
    }

    public static String getIdentityStatus() {
        return TextUtils.isEmpty(mIdentityStatus) ? "0" : mIdentityStatus;
    }

    public static void setIdentityStatus(String identityStatus) {
        mIdentityStatus = identityStatus;
    }

    public static String getRandomAccount() {
        return TextUtils.isEmpty(randomAccount) ? "" : randomAccount;
    }

    public static void setRandomAccount(String randomAccount) {
        HCUtils.randomAccount = randomAccount;
    }

    public static void setRandomPassword(String randomPassword) {
        HCUtils.randomPassword = randomPassword;
    }

    public static String getRandomPassword() {
        return TextUtils.isEmpty(randomPassword) ? "" : randomPassword;
    }

    public static String getNeedBind() {
        return TextUtils.isEmpty(mNeedBind) ? "0" : mNeedBind;
    }

    public static void setNeedBind(String mNeedBind) {
        HCUtils.mNeedBind = mNeedBind;
    }

    /**
     * Requests configuration only while none is cached; once setConfigModel has stored one, later
     * calls do nothing.
     */
    public static void obtainConfig(Activity mActivity, Handler mHandler) {
        if (mConfigModel == null)
            HCNetWorkUtils.getInstance().networkObtainConfig(mActivity, mHandler);
    }

    public static String getTTADID() {
        return mTTADID;
    }

    /**
     * Returns the stored value for this phone, or 0 when none is saved or the phone is empty.
     */
    public static Long getNotRemindBindPhone(final Context context, String phone) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(phone)) {
            return 0L;
        }
        Long time = SharedPreferencesUtil.getInstance(context).getLong("hc_notremind_bindphone" + phone, 0);
        return time;
    }

    public static void setNotRemindBindPhone(final Context context, String phone, Long... remainingTime) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(phone)) {
            return;
        }
        SharedPreferences.Editor userEditor = SharedPreferencesUtil.getInstance(context).edit();
        // With no extra argument the current time in milliseconds is stored; otherwise the first
        // supplied value is used and the rest are ignored.
        userEditor.putLong("hc_notremind_bindphone" + phone, remainingTime.length == 0 ? System.currentTimeMillis() : remainingTime[0]);
        userEditor.apply();
    }

    public static void removeNotRemindBindPhone(final Context context, String phone) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(phone)) {
            return;
        }
        Long time = getNotRemindBindPhone(context, phone);
        // A 0 result means nothing is stored, so the editor is not opened.
        if (time == 0) {
            return;
        }
        SharedPreferences.Editor userEditor = SharedPreferencesUtil.getInstance(context).edit();
        userEditor.remove("hc_notremind_bindphone" + phone).apply();
    }

    /**
     * URLs with the "kwsdk" scheme and host "0" open their "url" query parameter through a VIEW
     * intent. Other "kwsdk" hosts, or a missing parameter, do nothing. Any other scheme opens the
     * full original URL in BrowserActivity.
     */
    public static void openUrl(Activity activity, String contentUrl) {
        Uri url = Uri.parse(contentUrl);
        String scheme = url.getScheme();
        String host = url.getHost();
        if (scheme.equals("kwsdk")) { // kwsdk协议
            if (host.equals("0")) { // 唤起浏览器
                String jumpUrl = url.getQueryParameter("url");
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(jumpUrl));
                    activity.startActivity(intent);
                }
            }
        } else { // html
            Intent i = new Intent(activity, BrowserActivity.class);
            i.putExtra("url", contentUrl);
            activity.startActivity(i);
        }
    }

    public static void hideBottomUIMenu(Activity activity) {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = activity.getWindow().getDecorView();
            // On API 19 and later these flags hide the navigation and status bars in sticky
            // immersive mode, where a swipe shows them only briefly.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Counts calls to setDEVELOPER_COUNT and starts again from 1 after every fifth call.
     */
    private static int DEVELOPER_COUNT = 1;

    /**
     * Returns true only on every fifth call: calls one to four raise the counter from 1 to 5 and
     * return false, and the fifth sees 5, resets it to 1 and returns true.
     */
    public static boolean setDEVELOPER_COUNT() {
        if (DEVELOPER_COUNT < 5) {
            DEVELOPER_COUNT++;
            return false;
        } else {
            DEVELOPER_COUNT = 1;
            return true;
        }
    }

    /**
     * Reads the internal Window styleable array and calls ActivityInfo.isTranslucentOrFloating
     * through reflection against mActivity's theme. Any failure, including a missing field or
     * method, is caught and gives false.
     */
    public static boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = mActivity.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTranslucentOrFloating;
    }

    /**
     * 初始化第三方sdk
     */
    public static void initThirdSDK(Activity activity) {
        // Uses the activity passed in, not mActivity, for the push-library setup.
        Log.d(TAG, "initThirdSDK()");
        JPUSHPkgConfig.getInstance().init(activity);
    }

}
