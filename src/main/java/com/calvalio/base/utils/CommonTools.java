/*
 * Static helpers for JSON checks, null-safe strings, parsing a host list and classifying a stored
 * login by its expiry times. The two renewal helpers both call checkLoginStatus and turn one
 * status code into "1" or "0". The agreement flag lives in KeyValueStore under one key;
 * setAgreementAccepted writes it and isAgreementAcceptedEmpty tests it.
 */
package com.calvalio.base.utils;

import android.text.TextUtils;

import com.calvalio.base.db.KeyValueStore;
import com.calvalio.base.model.UserInfoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

public class CommonTools {
    /**
     * True only when the text parses as a JSON object; array text such as "[1]" or any malformed
     * text makes the constructor throw, so the result is false.
     */
    public static boolean checkIsJSONObject(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Turns null into an empty string and returns any other value unchanged.
     */
    public static String params2Str(String value) {
        return value == null ? "" : value;
    }

    /** "a,b" or ["a","b"]. */
    public static LinkedList<String> parseUrlList(String text) {
        // Any failure, including null text (trim throws) or malformed JSON, is swallowed and
        // yields the list built so far, which is empty in these cases.
        LinkedList<String> list = new LinkedList<>();
        try {
            if (text.trim().startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } else {
                // The comma form trims each piece and drops blank ones: " a , ,b" gives [a, b].
                for (String url : text.split(",")) {
                    if (!url.trim().isEmpty()) {
                        list.add(url.trim());
                    }
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * The login state by the token's expiry (expires and renewal_expires in epoch seconds): 1001
     * valid for more than a day, 1002 valid but due for renewal, 1003 expired but renewable, 1004
     * expired.
     */
    public static int checkLoginStatus(UserInfoModel user) {
        // Seconds, to match expires and renewal_expires.
        long now = System.currentTimeMillis() / 1000;
        // An expiry that is missing or not a number becomes 0, which counts as long expired; with
        // renewal_expires also 0 the result is 1004.
        long expires = toLong(user.expires);
        // 86400 is one day. Example: with expires 1000000 and now 950000, 950000 is not below
        // 913600 but is below 1000000, so the result is 1002.
        if (now < expires - 86400) {
            return 1001;
        }
        if (now < expires) {
            return 1002;
        }
        // Past expires, the renewal deadline alone decides between 1003 and 1004.
        return now < toLong(user.renewal_expires) ? 1003 : 1004;
    }

    public static String checkLoginStatusForRenewal3(UserInfoModel user) {
        return checkLoginStatus(user) == 1003 ? "1" : "0";
    }

    public static String checkLoginStatusForRenewal2(UserInfoModel user) {
        return checkLoginStatus(user) == 1002 ? "1" : "0";
    }

    /**
     * Long.parseLong throws on null or non-numeric text, and both cases return 0.
     */
    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The uid that accepted the agreement on this device, none yet. */
    public static boolean isAgreementAcceptedEmpty() {
        // A missing key and a stored empty uid both count as empty.
        return TextUtils.isEmpty(KeyValueStore.getInstance().getString("agreement_accepted"));
    }

    public static void setAgreementAccepted(String uid) {
        KeyValueStore.getInstance().putString("agreement_accepted", uid);
    }
}
