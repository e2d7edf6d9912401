package com.ixtano.hc.base;

import android.app.Activity;
import android.content.Intent;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Description：SDK接口
 */

interface ISDK {
    /**
     * init
     *
     * @param mActivity
     * @param mAppModel
     */
    void init(Activity mActivity, AppModel mAppModel);

    /**
     * loginSuccess
     */
    void loginSuccess();

    /**
     * loginFailure
     *
     * @param message
     */
    void loginFailure(String message);

    /**
     * sendLoginUID
     *
     * @param mActivity
     * @param map       参数
     * @param state
     */
    void sendLoginUID(Activity mActivity, HashMap<String, String> map, int state);

    /**
     * paySuccess
     *
     * @param mPayReportModel
     */
    void paySuccess(PayReportModel mPayReportModel) throws JSONException;

    /**
     * payFailure
     *
     * @param message
     */
    void payFailure(String message);

    /**
     * payCancel
     */
    void payCancel();

    /**
     * sendPaySuccess
     *
     * @param mActivity
     * @param mHashMap
     * @param sign
     * @param state
     */
    void sendPaySuccess(Activity mActivity, HashMap<String, String> mHashMap, String sign, boolean state);

    /**
     * activate
     *
     * @param mActivity
     */
    void activate(Activity mActivity);

    /**
     * login
     *
     * @param mActivity
     */
    void login(Activity mActivity);

    /**
     * pay
     */
    void pay(Activity mActivity, RoleModel roleModel, HashMap<String, String> mHashMap);

    /**
     * createRole
     *
     * @param mActivity
     * @param mRoleModel
     */
    void createRole(Activity mActivity, RoleModel mRoleModel);

    /**
     * loginRole
     *
     * @param mActivity
     * @param mRoleModel
     */
    void loginRole(Activity mActivity, RoleModel mRoleModel);

    /**
     * upgradeRole
     *
     * @param mActivity
     * @param mRoleModel
     */
    void upgradeRole(Activity mActivity, RoleModel mRoleModel);

    /**
     * identity
     *
     * @param mActivity
     */
    void identity(Activity mActivity);

    /**
     * switchAccount
     */
    void switchAccount();

    /**
     * exit
     *
     * @param mActivity
     */
    void exit(Activity mActivity);

    /**
     * exit
     */
    void exit();

    /**
     * logout
     */
    void logout();

    /**
     * showBallMenu
     *
     * @param mActivity
     * @param location 位置
     */
    void showBallMenu(Activity mActivity, int location);

    /**
     * hideBallMenu
     */
    void hideBallMenu();

    /**
     * updateLanguage
     *
     * @param mLanguage
     * @param mCountry
     */
    void updateLanguage(String mLanguage, String mCountry);

    /**
     * loadUserInfo
     *
     * @param mActivity
     */
    void loadUserInfo(Activity mActivity);

    /**
     * dismissDialog
     */
    void dismissDialog();

    /**
     * onCreate
     *
     * @param mActivity
     * @param intent
     */
    void onCreate(Activity mActivity, Intent intent);

    /**
     * onStart
     */
    void onStart();

    /**
     * onRestart
     */
    void onRestart(Activity mActivity);

    /**
     * onResume
     */
    void onResume(Activity mActivity);

    /**
     * onNewIntent
     *
     * @param intent
     */
    void onNewIntent(Intent intent);

    /**
     * splash
     */
    void splash(Activity mActivity);

    /**
     * onPause
     */
    void onPause(Activity mActivity);

    /**
     * onStop
     */
    void onStop(Activity mActivity);

    /**
     * onDestroy
     */
    void onDestroy(Activity mActivity);

    /**
     * onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The reflective calls in HC look methods up only by name and parameter types. An
     * implementation must therefore keep these names and exact parameter types, such as HashMap
     * rather than Map and primitive int, or HC's calls fail silently. This getter returns the
     * callback used to report results to the game.
     */
    HCCallback getCallback();

    /**
     * Companion getter for the internal callback. Both getters belong to the channel object that
     * HC holds as thirdSdk, and HC itself never calls them.
     */
    HCInsideCallback getInsideCallback();
}
