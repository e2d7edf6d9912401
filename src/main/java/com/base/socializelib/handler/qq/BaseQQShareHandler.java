/*
 * Shared base for QQ share handlers: it reads the app id from platform config, builds the SDK's
 * Tencent instance, checks that a supporting QQ app is installed and then hands the request to a
 * subclass hook. checkConfig must run before init so mAppId is set when the instance is created.
 * doShareToQQ and doPushToQQ both post to the main thread, perform the same checks and differ only
 * in which hook they call, onShare or onPushShare, both of which receive mUiListener to report
 * results.
 */
package com.base.socializelib.handler.qq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.BaseShareHandler;
import com.base.socializelib.utils.ResourceUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

public abstract class BaseQQShareHandler extends BaseShareHandler {

    protected Tencent mTencent;
    /**
     * Filled by checkConfig from the app_id entry; stays null when no QQ config exists.
     */
    private String mAppId;

    public BaseQQShareHandler(Activity context,SocializeConfig configuration) {
        super(context,configuration);
    }

    private Map<String,String> getAppConfig()
    {
        return socializeConfig.getPlatformConfig().getPlatformDevInfo("QQ");
    }

    @Override
    public void checkConfig()
    {
        // The first non-empty id is kept, so later config changes are not picked up.
        if(!TextUtils.isEmpty(mAppId))
            return;

        Map<String,String> config = getAppConfig();

        if(config != null && !config.isEmpty())
            mAppId = config.get("app_id");
    }

    @Override
    public void init() {
        try {
            // Created once; the FileProvider authority passed is the app's package name plus
            // .fileprovider, e.g. com.example.app.fileprovider. If creation throws, mTencent stays
            // null and onShare gets a null instance.
            if (mTencent == null) {
                Context context = getContext().getApplicationContext();
                mTencent = Tencent.createInstance(mAppId, context,getContext().getPackageName()+".fileprovider");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps SDK results onto the share listener: complete gives 200, error gives 202 with the SDK's
     * error message, cancel gives 201 and warnings are ignored. The listener is looked up when the
     * result arrives, not when the share started.
     */
    protected final IUiListener mUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (getShareListener() != null) {
                getShareListener().onSuccess(getMedia(), 200);
            }
        }

        @Override
        public void onError(UiError e) {
            if (getShareListener() != null) {
                getShareListener().onFailure(getMedia(), 202, e.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (getShareListener() != null) {
                getShareListener().onCancel(getMedia(), 201);
            }
        }

        @Override
        public void onWarning(int code) {

        }
    };

    protected void doShareToQQ(final Activity activity, final Bundle params) {
        doOnMainThread(new Runnable() {
            @Override
            public void run() {

                // A null activity fails with the fixed message share Failure; a missing or too old
                // QQ shows a toast and fails with the not-installed string.
                if (null != activity) {
                    boolean isShared = isMobileQQSupportShare(activity.getApplicationContext());
                    if (!isShared) {
                        String msg = activity.getString(ResourceUtil.getStringId(activity, "share_sdk_not_install"));
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        if (BaseQQShareHandler.this.getShareListener() != null) {
                            BaseQQShareHandler.this.getShareListener().onFailure(getMedia(), 202, msg);
                        }
                    } else {
                        onShare(activity,mTencent,params,mUiListener);//分享
                    }
                } else {
                    if (BaseQQShareHandler.this.getShareListener() != null) {
                        BaseQQShareHandler.this.getShareListener().onFailure(getMedia(), 202, "share Failure");
                    }
                }
            }
        });

    }

    /**
     * Same checks and failures as doShareToQQ, but hands the bundle to onPushShare.
     */
    protected void doPushToQQ(final Activity activity, final Bundle params) {
        doOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != activity) {
                    boolean isShared = isMobileQQSupportShare(activity.getApplicationContext());
                    if (!isShared) {
                        String msg = activity.getString(ResourceUtil.getStringId(activity, "share_sdk_not_install"));
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        if (BaseQQShareHandler.this.getShareListener() != null) {
                            BaseQQShareHandler.this.getShareListener().onFailure(getMedia(), 202, msg);
                        }
                    } else {
                        onPushShare(activity,mTencent,params,mUiListener);//分享
                    }
                } else {
                    if (BaseQQShareHandler.this.getShareListener() != null) {
                        BaseQQShareHandler.this.getShareListener().onFailure(getMedia(), 202, "share Failure");
                    }
                }
            }
        });

    }

    protected abstract void onShare(final Activity context, final Tencent tencent, final Bundle params,final IUiListener mUiListener);
    protected abstract void onPushShare(final Activity context,final Tencent tencent,final Bundle params,final IUiListener mUiListener);
    /**
     * * 判断当前手机QQ版本是否支持通过api分享（4.1及以上版本） true 支持 false 不支持
     *
     * @param context 用于获取PackageManager
     */
    private boolean isMobileQQSupportShare(Context context) {
        // If com.tencent.mobileqq is not installed the lookup throws NameNotFoundException and
        // this gives false; otherwise versionName 8.9.3 compares above 4.1 and passes, while 3.5
        // fails.
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo("com.tencent.mobileqq", 0);
            return compareVersion(info.versionName, "4.1") >= 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 比较两个版本号，version1较高返回1，较低返回-1，相同返回0
     *
     * @param version1,version2
     * @return
     */
    private int compareVersion(String version1, String version2) {
        // A null version ranks below any non-null one, and two nulls are equal.
        if (version1 == null && version2 == null)
            return 0;
        if (version1 != null && version2 == null)
            return 1;
        if (version1 == null && version2 != null)
            return -1;

        // The dot is escaped because split takes a regular expression.
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        try {
            // Parts are compared as numbers, so 4.10 beats 4.9 where plain string order would not.
            for (; index < version1Array.length && index < version2Array.length; index++) {
                int part1 = Integer.parseInt(version1Array[index]);
                int part2 = Integer.parseInt(version2Array[index]);
                if (part1 < part2)
                    return -1;
                if (part1 > part2)
                    return 1;
            }
            // With equal common parts the longer version wins: 4.1.0 against 4.1 ends the loop at
            // index 2 and returns 1.
            if (version1Array.length > index)
                return 1;
            if (version2Array.length > index)
                return -1;
            return 0;
        } catch (NumberFormatException e) {
            // A non-numeric part such as 4.1b falls back to String.compareTo, which can return any
            // positive or negative value, not only 1 or -1; callers test the sign only.
            return version1.compareTo(version2);
        }
    }
}
