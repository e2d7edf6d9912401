/*
 * Reaches an optional push SDK only through reflection. The constructor stores whatever
 * TFactory.getClass returns for a fixed class name, and each public method looks up a method of
 * the same name on that object's runtime class and invokes it. When the stored object is null, a
 * call only writes a debug log. Any reflection or invocation error is printed and swallowed, so
 * none of these methods throws for a missing or mismatched SDK.
 */
package com.ixtano.hc.invoke.jpush;

import android.app.Activity;

import com.ixtano.hc.base.TFactory;
import com.ixtano.util.log.SOLogUtil;

import java.lang.reflect.Method;

/**
 * 类描述：绑定jpush推送id
 *
 */
public class JPUSHPkgConfig {
    private static JPUSHPkgConfig instance;
    private static final String TAG = JPUSHPkgConfig.class.getName();
    /**
     * Static, so every construction of this class replaces the object that all instances use.
     */
    private static Object thirdSdk = null;
    private static final String JPUSH_SDK = "com.ixtano.xipu.jpush.JPUSHSDK";

    /**
     * Creates the instance lazily and checks again under the class lock, so two threads that
     * arrive together build only one.
     */
    public static JPUSHPkgConfig getInstance() {
        if (instance == null) {
            synchronized (JPUSHPkgConfig.class) {
                if (instance == null) {
                    instance = new JPUSHPkgConfig();
                }
            }
        }
        return instance;
    }

    public JPUSHPkgConfig() {
        thirdSdk = TFactory.getClass(JPUSH_SDK);
    }

    /**
     * 功能描述：初始化极光推送
     *
     * @param activity Activity
     **/
    public void init(Activity activity) {
        if (null != thirdSdk) {
            try {
                // getMethod finds only public methods, and the parameter list must be exactly
                // (Activity).
                Method mth = thirdSdk.getClass().getMethod("init", Activity.class);
                mth.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到推送sdk");
        }
    }

    /**
     * 功能描述：设置通知栏的点击页面
     *
     * @param intentClass Activity
     **/
    public void setJGIntentClass(Class<?> intentClass) {
        if (null != thirdSdk) {
            try {
                Method mth = thirdSdk.getClass().getMethod("setJGIntentClass", Class.class);
                mth.invoke(thirdSdk, intentClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到推送sdk");
        }
    }

    /**
     * 功能描述：获取极光Id
     *
     * @param activity Activity
     **/
    public String getRegistrationID(Activity activity) {
        if (null != thirdSdk) {
            try {
                Method mth = thirdSdk.getClass().getMethod("getRegistrationID", Activity.class);
                Object obj = mth.invoke(thirdSdk, activity);
                // A null result throws here inside the try, so it also ends in the empty string
                // below.
                return obj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到推送sdk");
        }
        // The empty string covers three cases alike: no SDK, a failed call, and a null result.
        return "";
    }
}
