package com.calvalio.account_unregister;

import android.view.View;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;

/**
 * Shown when a login is refused because the account is in its closing waiting period (500101): the
 * login reply ("model") says until when. Leaving it closes the login screens and ends the login
 * cancelled, as closing a login screen does.
 */
@Route(path = "/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
public class AccountUnregisterWaitingPeriodActivity extends BaseActivity<Object> {
    public TextView messageText;
    public TextView closeButton;

    /**
     * No presenter: the screen only shows the reply it was started with.
     */
    @Override
    public void setPresenter() {
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_account_unregister_waiting");
    }

    @Override
    public void initView() {
        messageText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_unregister_waiting_message"));
        closeButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_unregister_waiting_close"));
    }

    @Override
    public void initEvent() {
        closeButton.setOnClickListener(clickListener);
    }

    @Override
    public void initTitle() {
        // This runs after initView, so messageText exists. The activity must be started with
        // "model", or this throws.
        UserInfoModel model = getIntent().getParcelableExtra("model");
        messageText.setText(model.message);
    }

    /**
     * Back ends the login as cancelled instead of returning to the login screen, which finishAll
     * closes too.
     */
    @Override
    public void onBackPressed() {
        callback2GameClose();
    }

    /**
     * Only closeButton uses clickListener, so every click here comes from the close button.
     */
    @Override
    public void onCustomClicks(View v) {
        callback2GameClose();
    }
}
