/*
 * Shown only to a logged-in player: onCreate answers false at once otherwise. The grant button
 * sends CommonInterface.BILI_FRIENDS_AUTH with the user through the FriendsAuthModel presenter and
 * answers from the reply. Any other click, like the back key, counts as a refusal. Every outcome
 * goes through answer, which finishes the screen and then fires the shared callback.
 */
package com.calvalio.floatball;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.ErrorHelper;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.floatball.mvp.FriendsAuthModel;

import com.google.gson.Gson;

/**
 * Asks the logged-in player to let the game see their friends relationship. Granting asks the
 * service to keep the grant. The screen answers through "key_friends_auth" with "auth" (true once
 * the service keeps the grant) and "msg", then closes; refusing, leaving, a refusal of the service
 * and no player logged in answer false.
 */
@Route(path = "/gsc_float_ball_library/FriendsAuthorizationActivity")
public class FriendsAuthorizationActivity extends BaseActivity<FriendsAuthModel> {
    public TextView grantButton;
    public TextView refuseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; answer finishes the screen, but the rest of onCreate still
        // returns normally.
        if (UserInfoUtils.isLogin() == null) {
            answer(false, getString(ResourceUtil.getStringId(mContext, "gsc_string_not_logged_in")));
        }
    }

    @Override
    public void setPresenter() {
        mPresenter = new FriendsAuthModel();
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_friends_auth");
    }

    @Override
    public void initView() {
        grantButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_friends_auth_grant"));
        refuseButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_friends_auth_refuse"));
    }

    @Override
    public void initEvent() {
        // Both buttons share the base class's clickListener; onCustomClicks tells them apart by
        // view id.
        grantButton.setOnClickListener(clickListener);
        refuseButton.setOnClickListener(clickListener);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onBackPressed() {
        // Back does not call the default behavior: it answers a refusal, and answer itself
        // finishes the screen.
        answer(false, getString(ResourceUtil.getStringId(mContext, "gsc_string_friends_auth_refused")));
    }

    @Override
    public void onCustomClicks(View v) {
        // Any click other than grant, including the refuse button, is treated as refusing.
        if (v.getId() != ResourceUtil.getId(mContext, "tv_gsc_friends_auth_grant")) {
            onBackPressed();
            return;
        }
        UserInfoModel user = UserInfoUtils.isLogin();
        mPresenter.execute(CommonInterface.BILI_FRIENDS_AUTH, user, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResModel reply = new Gson().fromJson(result, BaseResModel.class);
                // Only code "0" means the service kept the grant; any other code answers false
                // with ErrorHelper's message.
                if (TextUtils.equals("0", reply.code)) {
                    answer(true, getString(ResourceUtil.getStringId(mContext, "gsc_string_friends_auth_granted")));
                } else {
                    answer(false, ErrorHelper.fromFields(reply.server_message, reply.message, reply.code));
                }
            }

            @Override
            public void onFailure(String message, int code) {
                answer(false, message);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void answer(boolean auth, String msg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("auth", auth);
        bundle.putString("msg", msg);
        // The screen finishes before the callback fires, matching the dialog's order in the
        // unregister flow.
        finish();
        CallbackManager.getInstance().getCallback().callback("key_friends_auth", bundle);
    }
}
