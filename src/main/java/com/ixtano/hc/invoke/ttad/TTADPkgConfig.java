/*
 * Forwards ad calls to an optional ad SDK through reflection. The constructor stores what
 * TFactory.getClass returns for a fixed class name, and each method checks that object for null.
 * If it is present, the method looks up a method with the same name and exact parameter types on
 * its runtime class and invokes it. Otherwise the method logs at debug level. Reflection and
 * invocation errors are printed and swallowed, so callers never see an exception, and callbacks
 * only run if the SDK itself calls them.
 */
package com.ixtano.hc.invoke.ttad;

import android.app.Activity;

import com.ixtano.hc.base.TFactory;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.xipu.ttad.callback.TTAdErrorCallback;
import com.ixtano.xipu.ttad.callback.TTAdRewardedAdCallback;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 类描述：绑定广告SDK
 *
 */
public class TTADPkgConfig {
    private static TTADPkgConfig instance;
    private static final String TAG = TTADPkgConfig.class.getName();
    /**
     * Shared static state: every construction overwrites it, so every instance forwards to the
     * object looked up last.
     */
    private static Object thirdSdk = null;
    private static final String TTAD_SDK = "com.ixtano.xipu.ttad.TTADSDK";

    /**
     * Creates the instance lazily and checks again inside the class lock, so concurrent first
     * calls produce one instance.
     */
    public static TTADPkgConfig getInstance() {
        if (instance == null) {
            synchronized (TTADPkgConfig.class) {
                if (instance == null) {
                    instance = new TTADPkgConfig();
                }
            }
        }
        return instance;
    }

    public TTADPkgConfig() {
        thirdSdk = TFactory.getClass(TTAD_SDK);
    }

    /**
     * 功能描述：初始化广告
     *
     * @param activity           Activity
     * @param appId              广告平台给的appId
     * @param isLandscape        横竖屏
     * @param ttCodeIdList       激励广告的key
     **/
    public void init(Activity activity, String appId, int isLandscape, List<String> ttCodeIdList) {
        if (null != thirdSdk) {
            try {
                // int.class and List.class must match the SDK's declared parameter types exactly.
                // Method.invoke unboxes the autoboxed isLandscape back to the primitive int.
                Method mth = thirdSdk.getClass().getMethod("init", Activity.class, String.class, int.class, List.class);
                mth.invoke(thirdSdk, activity, appId, isLandscape, ttCodeIdList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }

    /**
     * 功能描述：加载广告
     *
     * @param activity           Activity
     * @param isShow             是否展示广告
     * @param callback           广告播放结果的回调
     **/
    public void loadRewardAd(Activity activity, boolean isShow, TTAdRewardedAdCallback callback) {
        if (null != thirdSdk) {
            try {
                // This lookup is separate from the four-parameter overload below. Each wrapper
                // works only if the SDK declares that exact public signature, with a primitive
                // boolean.
                Method mth = thirdSdk.getClass().getMethod("loadRewardAd", Activity.class, boolean.class, TTAdRewardedAdCallback.class);
                mth.invoke(thirdSdk, activity, isShow, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }

    /**
     * 功能描述：加载广告
     *
     * @param activity           Activity
     * @param isShow             是否展示广告
     * @param callback           广告播放结果的回调
     * @param errorCallback      广告播放错误结果的回调
     **/
    public void loadRewardAd(Activity activity, boolean isShow, TTAdRewardedAdCallback callback, TTAdErrorCallback errorCallback) {
        if (null != thirdSdk) {
            try {
                // The extra TTAdErrorCallback parameter selects a different SDK method. If the SDK
                // has only the three-parameter form, this call logs a stack trace and does nothing
                // else.
                Method mth = thirdSdk.getClass().getMethod("loadRewardAd", Activity.class, boolean.class, TTAdRewardedAdCallback.class, TTAdErrorCallback.class);
                mth.invoke(thirdSdk, activity, isShow, callback, errorCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }

    /**
     * 功能描述：为集成广告设置用户的userId
     *
     * @param userId 用户id
     **/
    public void setUserId(String userId) {
        if (null != thirdSdk) {
            try {
                // userId is passed through unchanged, null included; this class does no
                // validation.
                Method mth = thirdSdk.getClass().getMethod("setUserId", String.class);
                mth.invoke(thirdSdk, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }
}
