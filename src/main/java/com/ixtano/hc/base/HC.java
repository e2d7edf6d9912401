/*
 * Routes a game's SDK calls to one channel SDK chosen at startup, through a single shared
 * instance. init reads the SDK type through HCUtils, creates the matching channel object with
 * TFactory.getClass from a fully qualified class name, and keeps it in thirdSdk. Each later public
 * call looks up a method of the same name and parameter types on that object by reflection and
 * invokes it; it does nothing beyond logging while thirdSdk is null, and it prints and swallows
 * any exception. init must therefore run before the other calls can reach a channel. onResume also
 * gates the channel's onResume behind a permission check, and policyHandler acts on the
 * privacy-policy configuration requested during init.
 */
package com.ixtano.hc.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixtano.hc.a.PermissionsActivity;
import com.ixtano.hc.a.PrivacyPolicyActivity;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.PermissionsChecker;
import com.ixtano.xipu.ttad.callback.TTAdErrorCallback;
import com.ixtano.xipu.ttad.callback.TTAdRewardedAdCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HC {
    /**
     * The values 6 and 7 equal Android's ActivityInfo screen-orientation constants for sensor
     * landscape and sensor portrait.
     */
    public static final int SENSOR_LANDSCAPE = 6;//横向
    public static final int SENSOR_PORTRAIT = 7;//纵向
    /**
     * Floating-ball positions run from 100 to 105; the shorter init overloads pass -1 instead of
     * one of these.
     */
    public static final int LEFT_TOP = 100;//左上
    public static final int LEFT_CENTER = 101;//左中
    public static final int LEFT_BOTTOM = 102;//左下
    public static final int RIGHT_TOP = 103;//右上
    public static final int RIGHT_CENTER = 104;//右中
    public static final int RIGHT_BOTTOM = 105;//右下
    // 未授予的权限
    private static List<String> mUnPermissionsList = new ArrayList();
    // 权限请求码
    private static final int REQUEST_CODE = 0;
    /**
     * The single instance, created lazily by getInstance.
     */
    private static HC hc = null;
    private static boolean mCheckPermission = true;
    /**
     * Kept from init so policyHandler, which has no activity of its own, can call HCUtils and
     * onResume with it.
     */
    private Activity mInitActivity;
    private AppModel mInitAppModel;
    private int mInitLocation;
    private float mInitPercent;
    private Intent mInitIntent;
    private HCCallback mInitHcCallback;
    private Object xpSdk = null;
    /**
     * The channel SDK object. It is null until init gets one from TFactory, and a non-null value
     * also marks init as done, so a later init returns early.
     */
    private Object thirdSdk = null;

    private HC() {
    }

    /**
     * The method is synchronized on the class, so concurrent first calls all receive the same
     * instance.
     */
    public static synchronized HC getInstance() {
        if (hc == null) {
            synchronized (HC.class) {
                if (hc == null) {
                    hc = new HC();
                }
            }
        }
        return hc;
    }

    /**
     * 初始化
     *
     * @param activity
     * @param mHcCallback
     */
    public void init(Activity activity, HCCallback mHcCallback) {
        // Uses -1 for location and percent and null permissions, so any permission list already
        // held by HCUtils stays as it is.
        init(activity, -1, -1, null, mHcCallback);
    }

    /**
     * 初始化
     *
     * @param activity
     * @param mHcCallback
     */
    public void init(Activity activity, String[] mPermissions, HCCallback mHcCallback) {
        // Same as the full overload with location and percent set to -1.
        init(activity, -1, -1, mPermissions, mHcCallback);
    }

    /**
     * 初始化
     *
     * @param activity
     * @param mLoaction   位置
     * @param mPercent    百分比
     * @param mHcCallback
     */
    public void init(Activity activity, int mLoaction, float mPercent, String[] mPermissions, HCCallback mHcCallback) {
        // The guard only fires when an earlier init obtained a channel object; if TFactory
        // returned null, calling init again repeats the whole setup.
        if (thirdSdk != null) {
            Log.d("HCSDK >>>>", "HC is already init");
            return;
        }
        Log.d("HCSDK >>>>", "HC init()");

        // These are stored before anything else so policyHandler can use the activity once the
        // policy configuration arrives.
        mInitActivity = activity;
        mInitLocation = mLoaction;
        mInitPercent = mPercent;
        mInitHcCallback = mHcCallback;
        // Copies the array into a new ArrayList; a null array leaves the previous permission list
        // untouched.
        if (mPermissions != null) HCUtils.setPermissionList(new ArrayList<>(java.util.Arrays.asList(mPermissions)));

        Log.e("HCSDK >>>>", "initSDKType : 11111");
        HCUtils.setHCCallback(mInitHcCallback);

        // 初始化SDKType
        HCUtils.initSDKType(activity);
        // 设置悬浮球的默认位置
        HCUtils.setSwitchBallLocation(mInitLocation);
        // 设置悬浮球的默认百分比位置
        HCUtils.setSwitchBallPercent(mInitPercent);

        Log.e("HCSDK >>>>", "initSDKType : 2222");
        // 调用SDK
        Log.e("HCSDK >>>>", "initSDKType : 3333");
        // Each branch calls getSDKType again and compares it with a literal. For example, 3306
        // selects the HUAWEISDK class, and an unlisted value such as 0 falls through to MinSDK,
        // the same class that 3300 selects.
        if (3300 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.min.MinSDK");

        } else if (3301 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.ysdk.YSDK");

        } else if (3303 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.vivosdk.VIVOSDK");

        } else if (3304 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.opposdk.OPPOSDK");

        } else if (3305 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.mi.XIAOMISDK");

        } else if (3306 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.huawei.HUAWEISDK");

        } else if (3307 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.lenovo.LENOVOSDK");

        } else if (3310 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.ucsdk.UCSDK");

        } else if (3309 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.baidusdk.BAIDUSDK");

        } else if (3308 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.ftnn.FTNNSDK");

        } else if (3311 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.i360sdk.I360SDK");

        } else if (3312 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.bili.BILISDK");

        } else if (3313 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.papasdk.PaPaSDK");

        } else if (3302 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.osdk.OSDK");

        } else if (3314 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.onestore.ONESSDK");

        } else if (3315 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.jrttly.JRTTSDK");

        } else if (3316 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.nubiasdk.NUBIASDK");

        } else if (3317 == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.kuaigamesdk.KUAIGAMESDK");

        } else {//默认情况支持通用版
            // Any type code that matches no branch gets the general MinSDK build.
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.min.MinSDK");
        }
        // A null here means TFactory produced no object for the name. The user sees a toast and
        // nothing is thrown to the caller.
        if (thirdSdk != null) {
            try {
                Method method = null;
                // getMethod finds only a public init whose declared parameters are exactly
                // Activity and AppModel. A freshly constructed AppModel is passed. If the lookup
                // or the call fails, thirdSdk stays set, so later calls still dispatch to it.
                method = thirdSdk.getClass().getMethod("init", new Class[]{Activity.class, AppModel.class});
                method.invoke(thirdSdk, new Object[]{activity, new AppModel()});
            } catch (Exception e) {
                Toast.makeText(activity, "接入HCModule.jar后，正常启用功能", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, "The input SDK type does not exist", Toast.LENGTH_LONG).show();
            try {
                // The exception is thrown and caught at once; its only effect is a printed stack
                // trace.
                throw new Exception("The input SDK type does not exist");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 需要展示隐私政策时获取隐私政策配置
        if (HCUtils.isShowPolicy(activity)) {
            Log.d("HCSDK >>>>", " init: 展示隐私政策");
            // The result is handled by policyHandler. Until a message with what 15551 arrives, no
            // policy screen is shown.
            HCUtils.obtainPolicyConfig(activity, policyHandler);
        }
    }

    /**
     * 登录
     *
     * @param activity
     */
    public void login(Activity activity) {
        Log.d("HCSDK >>>>", "HC login()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                // The reflective lookup needs a public method with exactly these parameter types.
                // A channel whose method takes a subclass or a supertype of Activity is not found,
                // and the NoSuchMethodException is only printed.
                method = thirdSdk.getClass().getMethod("login", new Class[]{Activity.class});
                method.invoke(thirdSdk, new Object[]{activity});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 支付
     *
     * @param activity
     * @param mRoleModel
     */
    public void pay(Activity activity, RoleModel mRoleModel, HashMap<String, String> parmData) {
        Log.d("HCSDK >>>>", "HC pay()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                // The declared third parameter must be HashMap itself, not Map. parmData is passed
                // through unchanged, even when it is null.
                method = thirdSdk.getClass().getMethod("pay", new Class[]{Activity.class, RoleModel.class, HashMap.class});
                method.invoke(thirdSdk, new Object[]{activity, mRoleModel, parmData});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建角色
     *
     * @param activity
     * @param mRoleModel
     */
    public void createRole(Activity activity, RoleModel mRoleModel) {
        Log.d("HCSDK >>>>", "HC createRole()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                // Dispatches with the same RoleModel instance the caller passed; createRole,
                // loginRole and upgradeRole differ only in the method name.
                method = thirdSdk.getClass().getMethod("createRole", new Class[]{Activity.class, RoleModel.class});
                method.invoke(thirdSdk, new Object[]{activity, mRoleModel});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录角色
     *
     * @param activity
     * @param mRoleModel
     */
    public void loginRole(Activity activity, RoleModel mRoleModel) {
        Log.d("HCSDK >>>>", "HC loginRole()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("loginRole", new Class[]{Activity.class, RoleModel.class});
                method.invoke(thirdSdk, new Object[]{activity, mRoleModel});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 角色等级提升
     *
     * @param activity
     * @param mRoleModel
     */
    public void upgradeRole(Activity activity, RoleModel mRoleModel) {
        Log.d("HCSDK >>>>", "HC upgradeRole()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("upgradeRole", new Class[]{Activity.class, RoleModel.class});
                method.invoke(thirdSdk, new Object[]{activity, mRoleModel});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 认证
     *
     * @param activity
     */
    public void identity(Activity activity) {
        Log.d("HCSDK >>>>", "HC identity()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                // Needs init to have run first, like every dispatching method here; before that
                // the call is silently dropped.
                method = thirdSdk.getClass().getMethod("identity", new Class[]{Activity.class});
                method.invoke(thirdSdk, new Object[]{activity});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 常规激励视频
     */

    synchronized public void showRewardedAd(Activity activity, TTAdRewardedAdCallback mTTAdRewardedAdCallback) {
        // Both showRewardedAd overloads are synchronized on the HC instance, so concurrent callers
        // go through one at a time.
        Log.d("HCSDK >>>>", "HC showRewardedAd()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("showRewardedAd", new Class[]{Activity.class, TTAdRewardedAdCallback.class});
                method.invoke(thirdSdk, new Object[]{activity, mTTAdRewardedAdCallback});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Unlike most dispatchers, this one logs the case where there is no channel object.
            Log.d("HCSDK >>>>", "HC thirdSdk为null()");
        }
    }

    /**
     * 常规激励视频
     */

    synchronized public void showRewardedAd(Activity activity, TTAdRewardedAdCallback mTTAdRewardedAdCallback, TTAdErrorCallback mTTAdErrorCallback) {
        Log.d("HCSDK >>>>", "HC showRewardedAd()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                // Looked up separately from the two-argument form. A channel that only has the
                // two-argument method fails here, and the error callback is never passed on.
                method = thirdSdk.getClass().getMethod("showRewardedAd", new Class[]{Activity.class, TTAdRewardedAdCallback.class, TTAdErrorCallback.class});
                method.invoke(thirdSdk, new Object[]{activity, mTTAdRewardedAdCallback, mTTAdErrorCallback});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("HCSDK >>>>", "HC thirdSdk为null()");
        }

    }

    /**
     * 设置跳转类
     */
    public void setJGIntentClass(Class<?> mIntentClass) {
        Log.d("HCSDK >>>>", "HC setJGIntentClass()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                // The parameter type is Class, so the channel method must declare Class or
                // Class<?>, which have the same erasure.
                method = thirdSdk.getClass().getMethod("setJGIntentClass", new Class[]{Class.class});
                method.invoke(thirdSdk, new Object[]{mIntentClass});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("HCSDK >>>>", "HC thirdSdk为null()");
        }
    }

    /**
     * 退出
     *
     * @param activity
     */
    public void exit(Activity activity) {
        Log.d("HCSDK >>>>", "HC exit()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("exit", new Class[]{Activity.class});
                // Only the one-argument exit(Activity) is looked up here.
                method.invoke(thirdSdk, new Object[]{activity});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注销
     */
    public void logout() {
        Log.d("HCSDK >>>>", "HC logout()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                // getMethod with no parameter types finds only a no-argument logout.
                method = thirdSdk.getClass().getMethod("logout");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开论坛
     *
     * @param activity
     */
    public void openForumView(Activity activity, Bundle bundle) {
        Log.d("HCSDK >>>>", "HC openForumView()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                // The Bundle is handed over as given, including null.
                method = thirdSdk.getClass().getMethod("openForumView", new Class[]{Activity.class, Bundle.class});
                method.invoke(thirdSdk, new Object[]{activity, bundle});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示悬浮球
     *
     * @param activity
     * @param location 位置
     */
    public void showBallMenu(Activity activity, int location) {
        Log.d("HCSDK >>>>", "HC showBallMenu()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("showBallMenu", new Class[]{Activity.class, int.class});
                // The int is boxed into the argument array, and Method.invoke unboxes it to match
                // the int.class parameter.
                method.invoke(thirdSdk, new Object[]{activity, location});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏悬浮球
     */
    public void hideBallMenu() {
        Log.d("HCSDK >>>>", "HC hideBallMenu()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                // As with logout, only a no-argument method matches.
                method = thirdSdk.getClass().getMethod("hideBallMenu");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换语言
     *
     * @param language
     * @param country
     */
    public void updateLanguage(String language, String country) {
        // The log line includes thirdSdk's string form, or null before init.
        Log.d("HCSDK >>>>", "HC updateLanguage(): " + thirdSdk);
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("updateLanguage", new Class[]{String.class, String.class});
                method.invoke(thirdSdk, new Object[]{language, country});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onCreate
     *
     * @param activity
     * @param intent
     */
    public void onCreate(Activity activity, Intent intent) {
        Log.d("HCSDK >>>>", "HC onCreate()");

        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("onCreate", new Class[]{Activity.class, Intent.class});
                // The intent is forwarded as received; HC keeps no copy of it.
                method.invoke(thirdSdk, new Object[]{activity, intent});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onStart
     */
    public void onStart() {
        Log.d("HCSDK >>>>", "HC onStart()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("onStart");
                // This is the only lifecycle forwarder that takes no activity.
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onRestart
     */
    public void onRestart(Activity activity) {
        Log.d("HCSDK >>>>", "HC onRestart()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("onRestart", new Class[]{Activity.class});
                method.invoke(thirdSdk, new Object[]{activity});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onResume
     */
    public void onResume(Activity activity) {
        Log.d("HCSDK >>>>", "HC onResume()");
        // Checks the union of HCUtils' required permissions and the list set through init;
        // duplicates across the two lists are kept.
        PermissionsChecker mPermissionsChecker = new PermissionsChecker(activity);
        List<String> mPermission = new ArrayList<>();
        mPermission.addAll(HCUtils.getNeedPermissionList());
        mPermission.addAll(HCUtils.getPermissionList());

        // The shared list is cleared first so it holds only what is missing now, not entries left
        // from an earlier resume.
        mUnPermissionsList.clear();
        mUnPermissionsList.addAll(mPermissionsChecker.lacksPermissionsList(mPermission));
        // With a missing permission and geJumpPermissions false, PermissionsActivity opens and the
        // channel's onResume is skipped for this call. If every permission is granted, or
        // geJumpPermissions is true, the channel is resumed instead.
        if (mPermissionsChecker.lacksPermissions(mPermission) && !HCUtils.geJumpPermissions(activity)) {//如果存在权限未允许
            Intent intent = new Intent(activity, PermissionsActivity.class);
            activity.startActivity(intent);
        } else {
            if (thirdSdk != null) {
                try {
                    Method method = null;
                    method = thirdSdk.getClass().getMethod("onResume", new Class[]{Activity.class});
                    method.invoke(thirdSdk, new Object[]{activity});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * onNewIntent
     */
    public void onNewIntent(Intent intent) {
        Log.d("HCSDK >>>>", "HC onNewIntent()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("onNewIntent", new Class[]{Intent.class});
                // Receives only the intent, so the channel must keep its own activity reference if
                // it needs one.
                method.invoke(thirdSdk, new Object[]{intent});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * splash
     */
    public void splash(Activity activity) {
        Log.d("HCSDK >>>>", "HC splash()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("splash", new Class[]{Activity.class});
                // Forwarded like the other single-activity calls; any failure is only printed.
                method.invoke(thirdSdk, new Object[]{activity});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onPause
     */
    public void onPause(Activity activity) {
        Log.d("HCSDK >>>>", "HC onPause()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("onPause", new Class[]{Activity.class});
                // onPause, onStop and onDestroy differ only in the reflected method name.
                method.invoke(thirdSdk, new Object[]{activity});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onStop
     */
    public void onStop(Activity activity) {
        Log.d("HCSDK >>>>", "HC onStop()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("onStop", new Class[]{Activity.class});
                method.invoke(thirdSdk, new Object[]{activity});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onDestroy
     */
    public void onDestroy(Activity activity) {
        Log.d("HCSDK >>>>", "HC onDestroy()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("onDestroy", new Class[]{Activity.class});
                method.invoke(thirdSdk, new Object[]{activity});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("HCSDK >>>>", "HC onActivityResult()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("onActivityResult", new Class[]{int.class, int.class, Intent.class});
                // requestCode and resultCode are boxed into the array and unboxed to the int
                // parameters by invoke.
                method.invoke(thirdSdk, new Object[]{requestCode, resultCode, data});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * facebook图片视频分享
     *
     * @param photoUrlList
     * @param localVideoUrlList
     * @param linkUrl
     * @param text
     * @param tag
     * @param type
     */
    public void shareFacebook(List<Bitmap> photoUrlList, List<String> localVideoUrlList, String linkUrl, String text, String tag, String type) {
        Log.d("HCSDK >>>>", "HC shareFacebook()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                // The channel method needs six parameters of exactly these raw types, List twice
                // and String four times; generic element types play no part in the lookup.
                method = thirdSdk.getClass().getMethod("shareFacebook", new Class[]{List.class, List.class, String.class, String.class, String.class, String.class});
                method.invoke(thirdSdk, new Object[]{photoUrlList, localVideoUrlList, linkUrl, text, tag, type});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Line分享
     *
     * @param localUrl
     * @param text
     * @param type
     */
    public void shareLine(String localUrl, String text, String type) {
        Log.d("HCSDK >>>>", "HC shareLine()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                method = thirdSdk.getClass().getMethod("shareLine", new Class[]{String.class, String.class, String.class});
                // All three values are forwarded as strings, including the type.
                method.invoke(thirdSdk, new Object[]{localUrl, text, type});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询商品列表信息
     *
     * @param mSkuList
     */
    public void addOnQuerySkuListDetailsListener(List<String> mSkuList, final HCOSkuDetailsCallBack mOSkuDetailsCallBack) {
        Log.d("HCSDK >>>>", "HC querySkuListDetails()");
        if (thirdSdk != null) {
            try {
                Method method = null;
                // The public name differs from the reflected one: the channel method must be
                // called querySkuListDetails.
                method = thirdSdk.getClass().getMethod("querySkuListDetails", new Class[]{List.class, HCOSkuDetailsCallBack.class});
                method.invoke(thirdSdk, new Object[]{mSkuList, mOSkuDetailsCallBack});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐私政策
     */
    @SuppressLint("HandlerLeak")
    public Handler policyHandler = new Handler() {
        // A Handler built without a Looper binds to the Looper of the thread that constructs HC,
        // which happens on the first getInstance call, so that thread must have a Looper.
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 15551) {
                Intent intent;
                if (HCUtils.getPolicyModel() != null) {
                    // The policy screen is considered only when is_show is 1 and both url and
                    // title are non-empty. Otherwise the else branch runs, even when is_show is 1
                    // but url or title is empty.
                    if (HCUtils.getPolicyModel().getIs_show() == 1 && !TextUtils.isEmpty(HCUtils.getPolicyModel().getUrl()) && !TextUtils.isEmpty(HCUtils.getPolicyModel().getTitle())) {
                        // When this flag is false, nothing happens on this branch: no screen opens
                        // and onResume is not called. The screen is started from BSDK.mActivity,
                        // not from mInitActivity.
                        if (HCUtils.isIsShowPolicy()) {
                            intent = new Intent(BSDK.mActivity, PrivacyPolicyActivity.class);
                            BSDK.mActivity.startActivity(intent);
                        }
                    } else {
                        // no policy to show: the gate opens and startup goes on
                        HCUtils.setShowPolicy(mInitActivity, false);
                        // Runs the same permission check and channel onResume as a normal resume,
                        // using the activity stored by init.
                        onResume(mInitActivity);
                    }
                } else {
                    // With no policy model yet, the configuration is requested again with this
                    // handler. This repeats on every 15551 message until HCUtils holds a model.
                    HCUtils.obtainPolicyConfig(mInitActivity, HC.this.policyHandler);
                }
            }
        }
    };
}
