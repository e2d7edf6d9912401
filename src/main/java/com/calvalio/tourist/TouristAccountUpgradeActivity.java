/*
 * Screen where a guest account starts binding to a phone number. initView looks up the views by
 * resource name, and initTitle and initEvent then use them, so initView must run first. initTitle
 * adjusts the header and buttons for the entry flow in fromKey, and initEvent wires the click
 * listeners and shows the guest's name. A tap on the code button asks the presenter for an SMS
 * code; onSmsSuccess then routes to TouristAccountBindActivity, carrying the phone number, country
 * code, captcha key, fromKey, user and order. selectedCountryIndex links the country popup, the
 * SMS request and that hand-off.
 */
package com.calvalio.tourist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.area.AreaDataManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.tourist.model.SmsResModel;
import com.calvalio.tourist.mvp.TouristPresenter;
import com.calvalio.tourist.mvp.TouristView;

import java.util.HashMap;

@Route(path = "/gsc_tourist_library/TouristAccountUpgradeActivity")
public class TouristAccountUpgradeActivity extends BaseActivity<TouristPresenter> implements TouristView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entry flow, set by the generated injector. Only "key_from_anti", "key_from_pay" and
     * "key_from_login" change the header; any other value leaves the defaults. It is forwarded
     * unchanged to the bind screen.
     */
    @Autowired
    public String fromKey;
    public ImageView logoImage;
    public TextView accountText;
    public TextView accountTipText;
    public ImageView backButton;
    public ImageView closeButton;
    public TextView titleText;
    public TextView skipButton;
    public GSCheckTextView termsCheck;
    public EditText phoneInput;
    public TextView codeButton;
    public RelativeLayout areaLayout;
    public TextView areaText;
    public TextView otherButton;
    public LinearLayout titleLayout;
    /**
     * Told notifyCancel when the user switches account and notifyFinish when the user skips.
     */
    @Autowired
    public RouteProcessService routeService;
    /**
     * May be null after injection; bindUserInfo then loads the current user from UserDao.
     */
    @Autowired
    public UserInfoModel userInfo;
    @Autowired
    public OrderReqModel orderReq;

    /**
     * Index into AreaDataManager's country list. Its starting value of 0 matches the label that
     * bindUserInfo sets. The popup changes it, and both the SMS request and the bind hand-off read
     * it.
     */
    public int selectedCountryIndex = 0;

    @Override
    public void initEvent() {
        // When PatchProxy reports the call as supported, the body is skipped; each method below
        // does the same check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7620, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The map is sent empty, because trackEvent only adds "result" for "guest_upgrade_result".
        trackEvent("guest_upgrade", false, "");
        // Back and close are not wired here; initTitle wires them only in the flows that show
        // them.
        skipButton.setOnClickListener(clickListener);
        areaLayout.setOnClickListener(clickListener);
        codeButton.setOnClickListener(clickListener);
        otherButton.setOnClickListener(clickListener);
        // Needs accountText and areaText, which initView sets.
        bindUserInfo();
    }

    @Override
    public int initLayout() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7618, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // The layout id is resolved by name at runtime through ResourceUtil.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_account_upgrade");
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7624, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Default header: the logo is hidden, the small title is shown, and back and close are
        // INVISIBLE, so they still take up space. Each fromKey branch below then changes only what
        // its flow needs.
        logoImage.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_account_upgrade"));
        // Anti-addiction flow: back is the only exit. "Other" and "skip" are hidden and their
        // listeners removed, so they cannot be tapped.
        if (TextUtils.equals(fromKey, "key_from_anti")) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(clickListener);
            otherButton.setVisibility(View.INVISIBLE);
            otherButton.setOnClickListener(null);
            skipButton.setVisibility(View.INVISIBLE);
            skipButton.setOnClickListener(null);
        }
        // Pay flow: close is the exit, and the tip text is replaced by the payment-specific
        // string.
        if (TextUtils.equals(fromKey, "key_from_pay")) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(clickListener);
            otherButton.setVisibility(View.INVISIBLE);
            otherButton.setOnClickListener(null);
            skipButton.setVisibility(View.INVISIBLE);
            skipButton.setOnClickListener(null);
            accountTipText.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_upgrade_tip_pay")));
        }
        // Login flow: skip becomes GONE and gives up its space, and the "other" button stays as
        // the way out.
        if (TextUtils.equals(fromKey, "key_from_login")) {
            closeButton.setVisibility(View.INVISIBLE);
            closeButton.setOnClickListener(null);
            backButton.setVisibility(View.INVISIBLE);
            backButton.setOnClickListener(null);
            otherButton.setVisibility(View.VISIBLE);
            otherButton.setOnClickListener(clickListener);
            skipButton.setVisibility(View.GONE);
            skipButton.setOnClickListener(null);

            // Copies the button's current params into RelativeLayout params and adds
            // CENTER_HORIZONTAL. This centres "other" now that skip no longer sits beside it.
            RelativeLayout.LayoutParams toparams = new RelativeLayout.LayoutParams(otherButton.getLayoutParams());
            toparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            otherButton.setLayoutParams(toparams);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7619, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every id is looked up by name through ResourceUtil, so a renamed layout id fails only at
        // runtime.
        skipButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_pass"));
        accountText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_account"));
        phoneInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_upgrade_phone"));
        areaLayout = findViewById(ResourceUtil.getId(mContext, "rl_gsc_upgrade_area"));
        areaText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_area"));
        codeButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_code"));
        termsCheck = findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_terms"));
        otherButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_other"));


        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));

        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));

        accountTipText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_account_tip"));
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7627, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back only closes the page when opened from the anti-addiction flow
        if (TextUtils.equals(fromKey, "key_from_anti")) {
            // super.onBackPressed is not called, so in every other flow the back key does nothing.
            finish();
        }
    }

    @Override
    public void onCustomClicks(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7623, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Branches compare the clicked view's id with ids resolved by name. Each comparison calls
        // ResourceUtil.getId again.
        if (view.getId() == ResourceUtil.getId(mContext, "rl_gsc_upgrade_area")) {
            // Opens the country list in a popup anchored to areaLayout; the chosen row comes back
            // through click(i).
            PopWindowUtils
                    .getInstance()
                    .makePopupWindowForCity(mContext, AreaDataManager.getInstance().getCountryList(), PopWindowUtils.with, 200)
                    .showLocationWithAnimation(mContext, areaLayout, -17, -58,
                            ResourceUtil.getStyleId(mContext, "gsc_pop_anim"))
                    .setOnClickListener(new PopWindowUtils.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void click(int i) {
                            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7630, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Example: picking row 2 stores 2 and sets the label to the
                            // "gsc_string_add" text followed by row 2's country_id. The SMS
                            // request then uses the same row.
                            selectedCountryIndex = i;
                            areaText.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_add"))
                                    + ((CountryModel) AreaDataManager.getInstance().getCountryList().get(i)).country_id);
                        }
                    });
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_upgrade_code")) {
            // The raw phone text and the terms flag are passed on without any check here.
            // onSmsSuccess and onSmsFailed handle the reply.
            mPresenter.sendSmsCode(
                    "tourist_bind",
                    phoneInput.getText().toString(),
                    ((CountryModel) AreaDataManager.getInstance().getCountryList().get(selectedCountryIndex)).country_id,
                    termsCheck.isChecked());

        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_upgrade_other")) {
            // Switch account: all pages close, the route service is told of a cancel, and phone
            // login starts.
            trackEvent("switch", true, "");
            finishAll();
            routeService.notifyCancel();
            com.calvalio.base.LoginManager.getInstance().startLogin("phone");
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_upgrade_pass")) {
            // 跳过
            trackEvent("skip", true, "");
            // Skip differs from switch: the route service gets notifyFinish, not notifyCancel, and
            // no login is started.
            finishAll();
            routeService.notifyFinish();

        } else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            // 关闭按钮
            callback2GamePayClose();

        } else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            // 返回按钮
            onBackPressed();
        }
    }

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7621, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is attached right after the presenter is created; onCustomClicks later calls
        // mPresenter.
        this.mPresenter = new TouristPresenter();
        ((TouristPresenter) this.mPresenter).attachView(this);
    }

    /**
     * Bind results are not handled on this screen.
     */
    @Override
    public void onBindSuccess(UserInfoModel userInfoModel) {
    }

    @Override
    public void onBindFailed(UserInfoModel userInfoModel) {
    }

    @Override
    public void onSmsFailed(SmsResModel smsResModel) {
        if (PatchProxy.proxy(new Object[]{smsResModel}, this, changeQuickRedirect, false, 7626, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logged with status "0" and custom_message, and the user sees that same text. The success
        // path logs "1" with message instead.
        logData("sms", "tourist_upgrade", "0", null, smsResModel.code, smsResModel.custom_message);

        ToastUtils.showToast(smsResModel.custom_message);
    }

    public final void bindUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7622, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Falls back to the stored current user when no user was injected.
        if (this.userInfo == null) {
            this.userInfo = com.calvalio.base.db.UserDao.getInstance().getCurrentUser();
        }
        // Shows the tourist prefix followed by uname, or uid when uname is null or empty. Example:
        // uname "" and uid "123" give prefix + "123".
        this.accountText.setText(
                String.format(
                        "%s%s",
                        getString(ResourceUtil.getStringId(mContext, "gsc_string_tourist")),
                        !TextUtils.isEmpty(this.userInfo.uname) ? this.userInfo.uname : this.userInfo.uid));
        // Reads row 0 to match the starting selectedCountryIndex, so the country list must not be
        // empty.
        this.areaText.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_add"))
                + ((CountryModel) AreaDataManager.getInstance().getCountryList().get(0)).country_id);
    }

    @Override
    public void onSmsSuccess(SmsResModel smsResModel) {
        if (PatchProxy.proxy(new Object[]{smsResModel}, this, changeQuickRedirect, false, 7625, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logData("sms", "tourist_upgrade", "1", null, smsResModel.code, smsResModel.message);
        // Passes everything the bind screen needs, including the injected user and order. The
        // route starts from this activity, and this screen stays open.
        Router.getInstance().build("/gsc_tourist_library/TouristAccountBindActivity")
                .withString("mobile", phoneInput.getText().toString())
                .withString("country_code",
                        ((CountryModel) AreaDataManager.getInstance().getCountryList().get(selectedCountryIndex)).country_id)
                .withString("captcha_key", smsResModel.captcha_key)
                .withString("key_from", fromKey)
                .withParcelable("model", userInfo)
                .withParcelable("order", orderReq)
                .navigation(this);
    }

    public final void trackEvent(String event, boolean isSubscriber, String resultStr) {
        // The boolean is passed to the proxy as a byte, 1 or 0.
        if (PatchProxy.proxy(new Object[]{event, isSubscriber ? (byte) 1 : 0, resultStr}, this, changeQuickRedirect, false, 7628, new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Only the "guest_upgrade_result" event carries resultStr; every other event sends an
        // empty map.
        if (TextUtils.equals(event, "guest_upgrade_result")) {
            map.put("result", resultStr);
        }
        // The module name and the "3" are fixed for every event from this screen.
        trackData("gsc_tourist_library", "guest", event, isSubscriber, "3", map);
    }
}
