package com.calvalio.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.calvalio.base.area.CountryManager;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;

/**
 * The phone screens' form (SMS code login, registration, password reset, phone binding): a phone
 * number with the terms box, an SMS code with its send button, a new password where a screen needs
 * one, a submit button and a link to another login. Numbers are in the first country of the area
 * list. Each screen hides what it does not use and says what its buttons do.
 */
public abstract class PhoneFormActivity<P> extends BaseActivity<P> {
    /**
     * Public so each screen can hide, relabel or read these views.
     */
    public TextView titleText;
    public ImageView closeButton;
    public EditText phoneInput;
    public GSCheckTextView termsCheck;
    public EditText codeInput;
    public TextView sendButton;
    public EditText pwdInput;
    public TextView submitButton;
    public TextView switchText;
    /** Handed out with the SMS code; it goes back with the code. */
    public String captchaKey;

    public abstract void onSend();

    public abstract void onSubmit();

    @Override
    public int initLayout() {
        // The layout and views are looked up by resource name, so the names here must match the
        // layout.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_phone_form");
    }

    @Override
    public void initView() {
        // findViewById gives null for an id missing from the layout; initEvent would then throw.
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_form_title"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gsc_form_close"));
        phoneInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_form_phone"));
        termsCheck = findViewById(ResourceUtil.getId(mContext, "tv_gsc_form_terms"));
        codeInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_form_code"));
        sendButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_form_send"));
        pwdInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_form_pwd"));
        submitButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_form_submit"));
        switchText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_form_switch"));
    }

    /**
     * Needs initView to have run, since it uses the views it found.
     */
    @Override
    public void initEvent() {
        closeButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        switchText.setOnClickListener(clickListener);
    }

    /** Sets the title and hides the given views. */
    public void form(String title, View... hidden) {
        titleText.setText(ResourceUtil.getStringId(mContext, title));
        for (View view : hidden) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCustomClicks(View v) {
        // Views are matched by identity against the fields initView set.
        if (v == closeButton) {
            onBackPressed();
        } else if (v == sendButton) {
            onSend();
        } else if (v == submitButton) {
            onSubmit();
        } else if (v == switchText) {
            // Opened from this activity, so it stacks above the form.
            Router.getInstance().build("/gsc_account_login_library/AccountLoginActivity").navigation(this);
        }
    }

    public String phone() {
        return phoneInput.getText().toString();
    }

    public String code() {
        return codeInput.getText().toString();
    }

    /**
     * The area list must hold at least one country; on an empty list get(0) throws.
     */
    public String country() {
        return CountryManager.getInstance().getCountryList().get(0).country_id;
    }

    /** The SDK's screens close and the route that opened them ends with the stored user. */
    public void finishRoute(String path) {
        // The path must lead to a RouteProcessService; anything else fails the cast. The screens
        // close before the route is told it finished.
        finishAll();
        ((RouteProcessService) Router.getInstance().build(path).navigation()).notifyFinish();
    }
}
