/*
 * Account-and-password login screen: it finds its views by resource name, routes every click
 * through onCustomClicks, and hands the credentials to the presenter, which answers through
 * onLoginSuccess or onLoginResult. Both callbacks dereference userInfoService and
 * routeProcessService without null checks, so injection must have filled them first. Success and
 * some result codes store the user model and call notifyFinish on the route process service. Other
 * screens are reached by router path strings. Tracking goes through trackClick and trackLogin,
 * which add fixed page and module names before calling trackData.
 */
package com.calvalio.account_login;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.jigsaw.Jigsaw;
import com.base.router.launcher.Router;
import com.calvalio.account_login.mvp.AccountLoginPresenter;
import com.calvalio.account_login.mvp.AccountLoginView;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.SdkSettings;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.IRnService;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;

import java.util.HashMap;

/**
 * The router finds this screen by this path string, so any screen that navigates here must use the
 * same text.
 */
@Route(path = "/gsc_account_login_library/AccountLoginActivity")
public class AccountLoginActivity extends BaseActivity<AccountLoginPresenter> implements AccountLoginView {

    /**
     * View references are set in initView; initEvent and initTitle dereference them, so they rely
     * on initView having run first.
     */
    public EditText accountEdit;
    public EditText passwordEdit;
    public CheckBox passwordToggle;
    public TextView loginButton;
    public TextView forgotPwdText;
    public TextView registerText;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoImage;
    public LinearLayout titleLayout;
    public TextView titleText;

    /**
     * Filled by the generated injector from the router path, then passed to the presenter on each
     * login click.
     */
    @Autowired
    public ISecurityService securityService;

    /**
     * Only notifyFinish is called, after a user model has been stored.
     */
    @Autowired
    public RouteProcessService routeProcessService;

    @Autowired
    public UserInfoService userInfoService;

    @Override
    public void setPresenter() {
        // Attaching this view is what lets the presenter deliver results to onLoginSuccess or
        // onLoginResult.
        mPresenter = new AccountLoginPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public int initLayout() {
        // The layout id is looked up by resource name at run time, so renaming the layout breaks
        // this lookup without a compile error.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_account_login");
    }

    @Override
    public void initView() {
        // Logs the page view with isSubPageId false before any view is looked up.
        trackClick("login_bilibili", false);
        // The cast type must match the view in the layout, or a ClassCastException is thrown here.
        loginButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_login"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        forgotPwdText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_forgot_pwd"));
        registerText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_reg_account"));
        accountEdit = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_account"));
        passwordEdit = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_account_pwd"));
        passwordToggle = (CheckBox) findViewById(ResourceUtil.getId(mContext, "cb_gsc_pwd"));
    }

    @Override
    public void initEvent() {
        // All five views share one listener; onCustomClicks tells them apart by id.
        loginButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        registerText.setOnClickListener(clickListener);
        forgotPwdText.setOnClickListener(clickListener);
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 0x0091 is text with visible password, which shows the characters; 0x0081 is text
                // with password, which masks them. Checked means visible.
                passwordEdit.setInputType(isChecked ? 0x0091 : 0x0081);
            }
        });
    }

    @Override
    public void initTitle() {
        // Hides the large logo and shows the small title row, filled with the account-login
        // string.
        logoImage.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext,"gsc_string_account_login"));
    }

    @Override
    public void onBackPressed() {
        // Going back does not return to the previous screen: it tracks the event, finishes all
        // screens, then opens phone login with this activity as context.
        trackClick("return", true);
        finishAll();
        Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation(this);
    }

    @Override
    public void onCustomClicks(View v) {
        // Each id is resolved by name on every click; the back arrow reuses onBackPressed so both
        // paths track and navigate the same way.
        if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            onBackPressed();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            trackClick("close", true);
            callback2GameClose();
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_account_login")) {
            // Passes the field text unchanged, with no trimming or empty check in this method.
            mPresenter.login(accountEdit.getText().toString(), passwordEdit.getText().toString(), securityService, null, 0, this);
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_reg_account")) {
            trackClick("register", true);
            Router.getInstance().build("/gsc_phone_reg_library/RegPhoneActivity").navigation(this);
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_forgot_pwd")) {
            trackClick("pwd", true);

            // Forgot password tries three routes in order: the container page when its view config
            // exists and is open, then the rn ResetPwd service, then the plain forgot-password
            // screen, whose path the container also receives as rollback_path.
            if (Jigsaw.getInstance().getViewConfig() != null && Jigsaw.getInstance().getViewConfig().isOpen()) {
                Router.getInstance().build("/gsc_jigsaw/ContainerActivity")
                        .withString("rollback_path", "/gsc_pwd_forgot_library/ForgotPwdSelectActivity")
                        .withString("page_name", "forget")
                        .navigation(this);
                return;
            }

            // Every level of the rn config is null-checked, and both androidRnOpen and ResetPwd
            // must equal 1, before the rn service is tried.
            if (SdkSettings.getInstance().getRnConfig() != null && SdkSettings.getInstance().getRnConfig().androidRnOpen == 1
                    && SdkSettings.getInstance().getRnConfig().androidSwitch != null && SdkSettings.getInstance().getRnConfig().androidSwitch.ResetPwd == 1) {

                IRnService rnService = (IRnService) Router.getInstance().build("/gsc_rn/GscRnServiceImpl").navigation();
                // Falls back to the plain screen when the service is not found or launchBiz
                // returns false.
                if (!(rnService != null && rnService.launchBiz(mContext, "ResetPwd"))) {
                    Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdSelectActivity").navigation(this);
                }
            } else {
                Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdSelectActivity").navigation(this);
            }
        }
    }

    @Override
    public void onLoginSuccess(UserInfoModel userInfoModel) {
        // Same event as onLoginResult, told apart by result 1 here and 2 there.
        trackLogin("login_result", false, "2", "1");
        logData("login",
                "account_login",
                "1",
                userInfoModel,
                userInfoModel.code,
                userInfoModel.message);
        // Unlike the non-success path, this closes all screens before storing the model and
        // notifying.
        finishAll();

        userInfoService.setUserInfo(userInfoModel);
        routeProcessService.notifyFinish();
    }

    /**
     * Codes are compared as strings. 500001 and 500031 store the model and finish the flow like
     * success but without finishAll; 500051 does the same only when message is non-empty. Any
     * other code, including 500051 with an empty message, shows custom_message in a toast. The log
     * here carries custom_message, not message.
     */
    @Override
    public void onLoginResult(UserInfoModel userInfoModel) {
        trackLogin("login_result", false, "2", "2");
        logData("login",
                "account_login",
                "0",
                userInfoModel,
                userInfoModel.code,
                userInfoModel.custom_message);
        if (TextUtils.equals(String.valueOf(500001), userInfoModel.code)) {
            userInfoService.setUserInfo(userInfoModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), userInfoModel.code)) {
            userInfoService.setUserInfo(userInfoModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), userInfoModel.code) && !TextUtils.isEmpty(userInfoModel.message)) {
            userInfoService.setUserInfo(userInfoModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500101), userInfoModel.code)) { //账号已注销，在等待期，不允许登录
            // The model goes along as a parcelable; navigation() gets no context and this screen
            // stays open.
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", userInfoModel).navigation();
        } else {
            ToastUtils.showToast(userInfoModel.custom_message);
        }
    }

    /**
     * 埋点上报
     */
    public final void trackClick(String clickId, boolean isSubPageId) {
        // Every click event shares the same page and module names, the value 3 and an empty extra
        // map.
        trackData("gsc_account_login_library", "login_bilibili", clickId, isSubPageId, "3", new HashMap<String, String>());
    }

    /**
     * The extra map depends on clickId: choose_account_type adds only type, login_result adds type
     * and result, any other id sends it empty. For example trackLogin("login_result", false, "2",
     * "1") sends {type=2, result=1}.
     */
    public final void trackLogin(String clickId, boolean isSubPageId, String type, String result) {
        HashMap<String, String> extra = new HashMap<>();
        if (TextUtils.equals(clickId, "choose_account_type") || TextUtils.equals(clickId, "login_result")){
            extra.put("type", type);
        }
        if (TextUtils.equals(clickId, "login_result")){
            extra.put("result", result);
        }
        trackData("gsc_account_login_library", "login", clickId, isSubPageId, "3", extra);
    }
}
