/*
 * Runs one WeChat login inside a helper activity and reports the outcome to an ILoginListener.
 * start stores the listener and app id in static fields and launches the activity with no
 * transition animation. onCreate registers a receiver for ACTION_RESULT broadcasts and starts the
 * login through WxLoginHandler. The outcome then arrives either through the receiver or, if the
 * user returns with no result, through onResume. start must run first, or onCreate finishes at
 * once.
 */
package com.base.socializelib.ui.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.base.socializelib.handler.WxLoginHandler;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.ui.BaseWXLoginEntryActivity;
import com.base.socializelib.utils.ResourceUtil;

/**
 * Weixin login assist activity which transit the activity of  {@link BaseWXLoginEntryActivity}
 *
 */
public class WxLoginAssistActivity extends Activity {

    public static final String ACTION_RESULT = "com.base.login.wechat.result";
    public static final String BUNDLE_STATUS_CODE = "status_code";
    public static final String BUNDLE_STATUS_MSG = "status_msg";

    /**
     * Static so that start can pass them to the instance the system creates; they keep their
     * values after the activity finishes.
     */
    private static ILoginListener loginListener;
    private static String appId;
    WxLoginHandler loginHandler;

    protected boolean mHasGetResult = false;
    /**
     * True only on a fresh creation, so the resume right after the login starts is not taken as a
     * return from WeChat.
     */
    private boolean mIsFirstIntent;


    public static void start(Activity act, String mAppId, ILoginListener mLoginListener) {
        loginListener = mLoginListener;
        appId = mAppId;
        BaseWXLoginEntryActivity.setmAppId(appId);
        Intent i = new Intent(act, WxLoginAssistActivity.class);
        act.startActivity(i);
        act.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reached when the activity is launched without start, or after a process restart has
        // cleared the statics.
        if (loginListener == null || appId == null) {
            finish();
            return;
        }
        // register wechat login receiver
        try {
            IntentFilter filter = new IntentFilter(ACTION_RESULT);
            // From API 33 the receiver is registered as not exported, so only broadcasts sent from
            // inside this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mResultReceiver, filter);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        loginHandler = new WxLoginHandler(this, appId);
        loginHandler.login("WEIXIN", loginListener);

        if (savedInstanceState == null) {
            mIsFirstIntent = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsFirstIntent) {
            mIsFirstIntent = false;
            return;
        }
        if (mHasGetResult) {
            return;
        }
        // A later resume with no result finishes the activity at once and reports failure after
        // 1500 ms, unless mHasGetResult has become true by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mHasGetResult) {
                    loginListener.onFailure("WEIXIN", getString(ResourceUtil.getStringId(WxLoginAssistActivity.this, "login_failed")));
                }
            }
        }, 1500L);
        finish();
    }

    /**
     * receive weixin login broadcast receiver for result
     */
    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Set before the listener is called, so a delayed onResume check that is still pending
            // stays silent.
            mHasGetResult = true;
            finish();
            // A missing code defaults to -1, which matches no branch, so the listener gets no
            // callback.
            int code = intent.getIntExtra(BUNDLE_STATUS_CODE, -1);
            String msg = intent.getStringExtra(BUNDLE_STATUS_MSG);
            // Only 200 counts as success and passes msg on; 201 and 202 report the same
            // login_failed string.
            if (code == 200) {
                loginListener.onWeChatLoginSuccess(msg);
            } else if (code == 202) {
                loginListener.onFailure("WEIXIN", getString(ResourceUtil.getStringId(WxLoginAssistActivity.this, "login_failed")));
            } else if (code == 201) {
                loginListener.onFailure("WEIXIN", getString(ResourceUtil.getStringId(WxLoginAssistActivity.this, "login_failed")));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early.
        if (loginHandler != null) {
            loginHandler.release();
        }
        // release broadcast receiver
        try {
            // If onCreate returned early, the receiver was never registered, and the
            // IllegalArgumentException thrown here is caught.
            unregisterReceiver(mResultReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
