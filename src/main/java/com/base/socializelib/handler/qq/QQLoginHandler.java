/*
 * Drives QQ login through the Tencent SDK. The constructor stores the app id and builds one
 * Tencent instance. login(mediaStr, listener) hands the listener to the base class and starts the
 * SDK login on the main thread. The SDK result comes back through onActivityResult into the shared
 * mUiListener, which turns it into onQQLoginSuccess or onFailure calls tagged "QQ".
 */
package com.base.socializelib.handler.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.socializelib.handler.BaseLoginHandler;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.utils.ResourceUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ授权控制类
 */
public class QQLoginHandler extends BaseLoginHandler {
    private String mAppId;
    protected Tencent mTencent;

    /**
     * Both login and onActivityResult use this listener, so results from either path are reported
     * the same way; each callback does nothing when no login listener is set.
     */
    protected final IUiListener mUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (getLoginListener() != null) {
                try {
                    JSONObject jsonResponse = (JSONObject) response;
                    // An empty JSON object is reported as failure with the login_sdk_not_install
                    // string. Success is reported only when both access_token and openid are
                    // non-empty. getString throws when a key is absent, which ends the callback in
                    // the catch.
                    if (jsonResponse != null && jsonResponse.length() == 0) {
                        getLoginListener().onFailure(getMedia(), getContext().getString(ResourceUtil.getStringId(getContext(), "login_sdk_not_install")));
                        return;
                    }

                    String access_token = jsonResponse.getString("access_token");
                    String openid = jsonResponse.getString("openid");

                    if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid)) {
                        getLoginListener().onQQLoginSuccess(openid, access_token);
                    }
                }catch (Exception e){}
            }
        }


        @Override
        public void onWarning(int i) {
        }

        @Override
        public void onError(UiError uiError) {
            if (getLoginListener() != null)
                getLoginListener().onFailure(getMedia(), uiError.errorMessage);
        }


        @Override
        public void onCancel() {
            if (getLoginListener() != null)
                getLoginListener().onFailure(getMedia(), getContext().getString(ResourceUtil.getStringId(getContext(), "login_failed")));
        }

    };

    public QQLoginHandler(Activity context, String appId) {
        super(context, appId);
        mAppId = appId;
        // init runs after mAppId is assigned because createInstance reads it.
        init();
    }

    @Override
    public void init() {
        // The instance is created once, with the application context; an exception leaves mTencent
        // null, which login later reports as login_failed.
        try {
            if (mTencent == null) {
                Context context = getContext().getApplicationContext();
                mTencent = Tencent.createInstance(mAppId, context);
            }
        }catch (Exception e){}
    }

    @Override
    public String getMedia() {
        return "QQ";
    }

    @Override
    public void login(String mediaStr, ILoginListener loginListener) {
        super.login(mediaStr, loginListener);
        // getContext() is the Activity the SDK login starts from.
        login(getContext());
    }

    /**
     * The host Activity's onActivityResult has to call this so the SDK can deliver the login
     * result to mUiListener.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
    }

    protected void login(final Activity activity) {
        // Runs on the main thread because the SDK login opens UI; a null mTencent from a failed
        // init becomes a login_failed failure.
        doOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.login(activity, "all", mUiListener);
                } else
                {
                    if (getLoginListener() != null)
                        getLoginListener().onFailure(getMedia(), getContext().getString(ResourceUtil.getStringId(getContext(), "login_failed")));
                }
            }
        });


    }
}
