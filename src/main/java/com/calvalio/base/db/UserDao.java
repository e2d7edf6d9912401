/*
 * Singleton over the "gsc_users" SharedPreferences. Each user is stored as Gson JSON under "user_"
 * plus its uid, and "current_uid" names the last one saved. saveUser writes both in one apply.
 * removeUser drops the current mark only when it points at that uid. getCurrentUser follows the
 * mark. Writes go through apply, so they reach disk asynchronously.
 */
package com.calvalio.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonUtils;

import com.google.gson.Gson;

/**
 * The signed-in users (the app's preferences "gsc_users"), one JSON record per uid, and which one
 * logged in last. UserDb, UserStore and UserDbManager are other names of it.
 */
public class UserDao {
    private static final UserDao INSTANCE = new UserDao();
    private static final String CURRENT = "current_uid";

    public static UserDao getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Looked up on every call through CommonUtils.getApplication, which must already be set
        // before any method here runs.
        return CommonUtils.getApplication().getSharedPreferences("gsc_users", Context.MODE_PRIVATE);
    }

    public void saveUser(String uid, UserInfoModel user) {
        // Saving always makes this uid the current one, in the same edit as its record.
        prefs().edit().putString("user_" + uid, new Gson().toJson(user)).putString(CURRENT, uid).apply();
    }

    public void saveUser(String uid, String loginType, UserInfoModel user) {
        // Writes the login type into the caller's model object before storing it.
        user.login_type = loginType;
        saveUser(uid, user);
    }

    public void removeUser(String uid) {
        SharedPreferences.Editor editor = prefs().edit().remove("user_" + uid);
        // Other users' records and the current mark stay unless the mark names this very uid.
        if (uid != null && uid.equals(prefs().getString(CURRENT, null))) {
            editor.remove(CURRENT);
        }
        editor.apply();
    }

    public UserInfoModel getCurrentUser() {
        // With no current uid the key becomes "user_null", which saveUser only writes for a null
        // uid, so this normally finds nothing and returns null.
        String json = prefs().getString("user_" + prefs().getString(CURRENT, null), null);
        return json == null ? null : new Gson().fromJson(json, UserInfoModel.class);
    }
}
