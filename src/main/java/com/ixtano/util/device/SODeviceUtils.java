/*
 * acquireDeviceInfo fills one SODeviceEntity from Build, the telephony and connectivity services,
 * the display metrics, the package manager and the Android id. Hardware ids go through read, so a
 * refusal or a missing value becomes "" instead of an exception. A failed package lookup leaves
 * versionName "" and versionCode 0.
 */
package com.ixtano.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixtano.util.string.SOStringUtil;

import java.util.concurrent.Callable;

public class SODeviceUtils {
    private static final SODeviceUtils instance = new SODeviceUtils();

    public static SODeviceUtils getInstance() {
        return instance;
    }

    public SODeviceEntity acquireDeviceInfo(Activity activity) {
        SODeviceEntity entity = new SODeviceEntity();
        entity.manufacturer = Build.MANUFACTURER;
        entity.model = Build.MODEL;
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        entity.imei1 = read(() -> tm.getImei(0));
        entity.imei2 = read(() -> tm.getImei(1));
        entity.meid1 = read(() -> tm.getMeid(0));
        entity.meid2 = read(() -> tm.getMeid(1));
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives none, and a Wi-Fi connection gives wifi; every other type,
        // mobile data or not, is reported as mobile.
        entity.network = info == null ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width, then an asterisk, then height in pixels, for example 1080*2340.
        entity.screen = dm.widthPixels + "*" + dm.heightPixels;
        entity.packageName = activity.getPackageName();
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(entity.packageName, 0);
            entity.versionName = pi.versionName;
            entity.versionCode = pi.getLongVersionCode();
        } catch (Exception e) {
            entity.versionName = "";
        }
        entity.osVersionName = Build.VERSION.RELEASE;
        entity.osVersionCode = String.valueOf(Build.VERSION.SDK_INT);
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The four values are joined before hashing; a null Android id takes part as the text null
        // through string concatenation.
        entity.kid = SOStringUtil.Md5(androidId + Build.MANUFACTURER + Build.MODEL + Build.BOARD);
        return entity;
    }

    /**
     * A hardware id, or "" where the system does not give it out.
     */
    private static String read(Callable<String> id) {
        try {
            // Any exception, such as the SecurityException the telephony calls throw without
            // permission, is caught below and gives "".
            String value = id.call();
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
