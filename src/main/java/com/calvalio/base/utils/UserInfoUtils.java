/*
 * Looks up the current user from UserDao, tells tourist logins from other login types, and writes
 * tracking and login lines through Logger. The longer logData overloads fold their fields into one
 * space-joined message.
 */
package com.calvalio.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.base.db.UserDao;
import com.calvalio.base.model.UserInfoModel;

import unnamed.Logger;

/** The signed-in user, and the login events of the SDK log. */
public class UserInfoUtils {
    public static final String LOGIN_TYPE_TOURIST = "3";

    public static UserInfoModel isLogin() {
        return UserDao.getInstance().getCurrentUser();
    }

    /**
     * TextUtils.equals is null-safe, so a null or any type other than "3" counts as not a tourist.
     */
    public static boolean isNoTourist(String loginType) {
        return !TextUtils.equals(LOGIN_TYPE_TOURIST, loginType);
    }

    /** A game sold as a paid download: a user who has not paid yet is held back at login (true). */
    public static boolean paid(UserInfoModel user, Context context) {
        // A null user gives false; only the exact string "1" in h5_paid_download gives true.
        return user != null && "1".equals(user.h5_paid_download);
    }

    public static void trackData(String action) {
        Logger.info("track", action);
    }

    public static void logData(String code, String message) {
        Logger.info("log", code + " " + message);
    }

    public static void logData(String module, String action, String result, UserInfoModel user, String code, String message) {
        // A null user logs an empty uid in place of the uid.
        Logger.info("log", module + " " + action + " " + result + " " + (user == null ? "" : user.uid) + " " + code + " " + message);
    }

    public static void logData(String module, String action, String result, UserInfoModel user, String code, String message,
                               String loginType, String renewal3, String renewal2, String extra) {
        // The extra fields are appended to message, with renewal3 and renewal2 joined without a
        // space: "1" and "0" become "10".
        logData(module, action, result, user, code, message + " " + loginType + " " + renewal3 + renewal2 + " " + extra);
    }

    public static void logExData(String module, Throwable t) {
        Logger.error(module, t);
    }
}
