/*
 * Holds the ad settings in use in one shared instance and computes the app's signing certificate
 * digest. The model is whatever setTTAdModel last stored, and it is null until then.
 */
package com.ixtano.xipu.ttad.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.ixtano.xipu.ttad.model.TTAdModel;

import java.security.MessageDigest;

public class TTAdUtils {
    private static final TTAdUtils instance = new TTAdUtils();
    private TTAdModel mTTAdModel;

    public static TTAdUtils getInstance() {
        return instance;
    }

    public TTAdModel getTTAdModel() {
        return mTTAdModel;
    }

    public void setTTAdModel(TTAdModel model) {
        mTTAdModel = model;
    }

    public static String getSha1(Context context) {
        return getSignInfo(context, "SHA1");
    }

    /**
     * The app's signing certificate digest with the given algorithm, as "AB:CD:..", or "" when unknown.
     */
    public static String getSignInfo(Context context, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder sb = new StringBuilder();
            // Only the first certificate is hashed.
            for (byte b : MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray())) {
                // Bytes become upper-case hex pairs joined by colons, so 0x0A and 0xFF give
                // "0A:FF"; a 20-byte SHA1 gives 59 characters.
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unknown algorithm, a missing package, or a null or empty signature list all end
            // here as "".
            return "";
        }
    }
}
