/*
 * Login screen that offers authorization through an external app's SSO, a switch to phone login,
 * and a close button. A click on the auth text logs an event and starts one of two SSO intents
 * with request code 1000; GSCAppConfig's isSsoAuthorizeEnabled flag chooses which.
 * onActivityResult reads a code or an access key from the reply and passes it to
 * LoginPresenter.loginWithOAuth, which answers through onLoginSuccess or onLoginFailure. The
 * router-injected services store the user info and tell the login route that it has finished. Back
 * presses are ignored.
 */
package com.calvalio.oauth_login;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCAppConfig;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.oauth_login.mvp.LoginPresenter;
import com.calvalio.oauth_login.mvp.LoginView;

import java.util.HashMap;

@Route(path = "/gsc_oauth_login_library/OAuthLoginActivity")
public class OAuthLoginActivity extends BaseActivity<LoginPresenter> implements LoginView {
    public TextView tvAuth;
    public TextView tvOther;
    public ImageView closeIcon;
    /**
     * These three services are set by the generated syringe through router paths and stay null
     * until inject runs.
     */
    @Autowired
    public RouteProcessService routeProcessService;
    @Autowired
    public ICommonService commonService;
    @Autowired
    public UserInfoService userInfoService;


    @Override
    public void setPresenter() {
        // Attaching this activity lets the presenter's results reach onLoginSuccess and
        // onLoginFailure.
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
    }


    @Override
    public void initTitle() {

    }


    @Override
    public void initView() {
        // Views are found by resource name at runtime through ResourceUtil, not through compiled R
        // fields.
        tvAuth = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_auth"));
        tvOther = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_other"));
        closeIcon = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gsc_oauth_close"));
    }

    @Override
    public void initEvent() {
        tvAuth.setOnClickListener(clickListener);
        tvOther.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
    }

    @Override
    public void onCustomClicks(View view) {
        // Ids are compared with the same name lookups used in initView, so a renamed resource must
        // be changed in both places.
        if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_auth")) {
            startAuthFlow();
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_other")) {
            Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation(this);
        } else if (view.getId() == ResourceUtil.getId(mContext, "iv_gsc_oauth_close")) {
            callback2GameClose();
        }
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_oauth_login");
    }

    public final void startAuthFlow() {
        // The account-type choice is logged as opened, with type "5", before either intent starts.
        trackLoginEvent("choose_account_type", true, "5", "");
        if (GSCAppConfig.getInstance().isSsoAuthorizeEnabled()) {
            startSsoAuthorize();
        } else {
            startSsoActivityAuth();
        }
    }

    public final void startSsoActivityAuth() {
        Intent intent2 = new Intent();
        // An explicit component in another package with an authorize action; its reply comes back
        // as request code 1000.
        intent2.setComponent(new ComponentName("tv.danmaku.bili", "tv.danmaku.bili.activities.login.SSOActivity"));
        intent2.putExtra("package_name", getPackageName());
        intent2.setAction("tv.danmaku.bili.action.AUTHORIZE");
        try {
            // If the target activity is missing, the throw is caught and the user is sent to phone
            // login instead.
            startActivityForResult(intent2, 1000);
        } catch (Throwable th) {
            Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation(this);
        }
    }

    public final void startSsoAuthorize() {
        Intent intent2 = new Intent();
        // An implicit intent carrying the app id and app key as extras; any exception, such as no
        // app handling the action, also falls back to phone login.
        intent2.setAction("tv.danmaku.bili.action.sso.authorize");
        intent2.putExtra("target_subid", UpDataModel.getApp_id());
        intent2.putExtra("target_appkey", "YOUR_BILI_APP_KEY");
        try {
            startActivityForResult(intent2, 1000);
        } catch (Throwable th) {
            Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation(this);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only the request code used by both SSO intents is handled; other results pass through to
        // super alone.
        if (i == 1000) {
            String string = getString(ResourceUtil.getStringId(mContext, "gsc_string_oauth_tip"));
            // Result code 0 is Activity.RESULT_CANCELED; a cancel, a missing extras bundle and a
            // missing token all lead to the same failure event, log entry and tip toast.
            if (i2 == 0) {
                trackLoginEvent("choose_account_type", false, "5", "2");
                logData("oauth", "bl_oauth_login", "0", null, "", "");
                ToastUtils.showToast(this.mContext, string);
            } else if (intent == null || intent.getExtras() == null) {
                trackLoginEvent("choose_account_type", false, "5", "2");
                logData("oauth", "bl_oauth_login", "0", null, "", "");
                ToastUtils.showToast(this.mContext, string);
            } else {
                // The extra read depends on the same flag used at launch: "code" when SSO
                // authorize is enabled, "access_key" otherwise.
                String string2 = GSCAppConfig.getInstance().isSsoAuthorizeEnabled() ? intent.getExtras().getString("code") : intent.getExtras().getString("access_key");
                if (string2 != null) {
                    logData("oauth", "bl_oauth_login", "1", null, "", "");
                    // The second argument tells the presenter which token it holds: "2" for an
                    // authorization code, "0" for an access key.
                    if (GSCAppConfig.getInstance().isSsoAuthorizeEnabled()) {
                        mPresenter.loginWithOAuth(string2, "2");
                    } else {
                        mPresenter.loginWithOAuth(string2, "0");
                    }
                } else {
                    trackLoginEvent("choose_account_type", false, "5", "2");
                    logData("oauth", "bl_oauth_login", "0", null, "", "");
                    ToastUtils.showToast(this.mContext, string);
                }
            }
        }
    }

    @Override
    public void onLoginSuccess(UserInfoModel userInfoModel) {
        trackLoginEvent("login_result", false, "5", "1");
        // userInfoModel must be non-null because its code and message are read here.
        logData("session_change", "bl_oauth_login", "1", userInfoModel, userInfoModel.code, userInfoModel.message);
        // The activities are finished first; the user info is then stored and the route notified.
        finishAll();
        userInfoService.setUserInfo(userInfoModel);
        routeProcessService.notifyFinish();
    }

    @Override
    public void onLoginFailure(UserInfoModel userInfoModel) {
        trackLoginEvent("login_result", false, "5", "2");
        logData("session_change", "bl_oauth_login", "0", userInfoModel, userInfoModel.code, userInfoModel.custom_message);
        // Codes 500001 and 500031, and 500051 when a message is present, are handled like a
        // finished login: the model is stored and the route notified, with no toast.
        if (TextUtils.equals(String.valueOf(500001), userInfoModel.code)) {
            userInfoService.setUserInfo(userInfoModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), userInfoModel.code)) {
            userInfoService.setUserInfo(userInfoModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), userInfoModel.code) && !TextUtils.isEmpty(userInfoModel.message)) {
            userInfoService.setUserInfo(userInfoModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500101), userInfoModel.code)) {
            // Code 500101 opens the account-unregister waiting-period screen with the model as a
            // parcelable, and the route is not notified.
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity").withParcelable("model", userInfoModel).navigation();
        } else {
            // Any other code only shows custom_message; nothing finishes, so the user can try
            // again.
            ToastUtils.showToast(userInfoModel.custom_message);
        }
    }

    /**
     * 事件统计
     */
    public final void trackLoginEvent(String action, boolean isOpen, String modelType, String result) {
        // type is added for both known actions and result only for login_result, e.g.
        // ("login_result", false, "5", "1") sends {type=5, result=1}; any other action sends an
        // empty map.
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.equals(action, "choose_account_type") || TextUtils.equals(action, "login_result")) {
            params.put("type", modelType);
        }
        if (TextUtils.equals(action, "login_result")) {
            params.put("result", result);
        }
        trackData("gsc_oauth_login_library", "login", action, isOpen, "3", params);
    }
}
