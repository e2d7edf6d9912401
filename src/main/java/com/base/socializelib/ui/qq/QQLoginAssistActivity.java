/*
 * Runs a QQ login in a helper activity and reports the outcome to an ILoginListener. start saves
 * the app id and listener in static fields and checks that the Mobile QQ package is installed at
 * version 4.1 or later. If that check fails and a listener is set, start reports the failure and
 * returns. Otherwise it starts this activity for a result with no transition animation. onCreate
 * builds a QQLoginHandler from the static values and begins login, and onActivityResult passes
 * QQ's reply to that handler and closes the activity.
 */
package com.base.socializelib.ui.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.base.socializelib.handler.qq.QQLoginHandler;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.utils.ResourceUtil;

/**
 * qq assistant activity
 *
 */
public class QQLoginAssistActivity extends Activity {

    private static int REQCODE = 2;
    /**
     * Static so the new instance's onCreate can read what start stored; each start call overwrites
     * the previous listener and app id.
     */
    private static ILoginListener loginListener;
    private static String appId;
    private QQLoginHandler qqLoginHandler;

    public static void start(Activity act, String mAppId, ILoginListener mLoginListener) {
        loginListener = mLoginListener;
        appId = mAppId;
        // When QQ is missing or too old but no listener is set, execution falls through and the
        // activity is still started.
        if (act != null && !isMobileQQSupportLogin(act.getApplicationContext())) {
            String msg = act.getString(ResourceUtil.getStringId(act, "login_sdk_not_install"));
            if (loginListener != null) {
                loginListener.onFailure("QQ", msg);
                return;
            }
        }
        Intent i = new Intent(act, QQLoginAssistActivity.class);
        act.startActivityForResult(i, REQCODE);
        act.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler only exists after onCreate, so onActivityResult depends on it having run
        // first.
        qqLoginHandler = new QQLoginHandler(this, appId);
        qqLoginHandler.login("QQ", loginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, whatever its requestCode, is forwarded and then ends this helper.
        qqLoginHandler.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * Whether the current Mobile QQ client supports login.
     *
     * @return true : support, otherwise false : Not supported
     */
    private static boolean isMobileQQSupportLogin(Context context) {

        PackageManager manager = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which counts as unsupported.
            PackageInfo info = manager.getPackageInfo("com.tencent.mobileqq", 0);
            // Login needs Mobile QQ 4.1 or later
            return compareVersion(info.versionName, "4.1") >= 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Comparing two versions .
     *
     * @param version1 Version to be tested
     * @param version2 reference version
     * @return -1 if version1 < version2; 0 if version1 == version2; 1 if version1 > version2
     */
    private static int compareVersion(String version1, String version2) {
        if (version1 == null && version2 == null) {
            return 0;
        } else if (version1 != null && version2 == null) {
            return 1;
        } else if (version1 == null && version2 != null) {
            return -1;
        }
        // split takes a regex, so the dot is escaped; "4.1.2" becomes ["4","1","2"].
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;

        // A non-numeric part such as "1beta" in "4.1beta" drops to String.compareTo, whose result
        // is any int, not only -1, 0 or 1.
        try {
            // The main version number comparison
            while (idx < minLength
                    && (diff = Integer.compare(Integer.parseInt(versionArr1[idx]),
                    Integer.parseInt(versionArr2[idx]))) == 0) {
                ++idx;
            }
            // When all shared parts match, the longer version is greater: "4.1.0" against "4.1"
            // gives diff 1.
            diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;

        } catch (NumberFormatException e) {
            // Error version number cannot be determined, string comparison
            return version1.compareTo(version2);
        }
        // Reduces diff to -1, 0 or 1.
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }

}
