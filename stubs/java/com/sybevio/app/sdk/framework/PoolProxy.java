package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Stand-in for the aggregator framework's channel proxy: the host program that loads one channel's
 * PoolProxy subclass, hands it the game's lifecycle and calls, and sets the listeners through which
 * the channel answers the game.
 */
public abstract class PoolProxy {
    public LoginListener loginListener;
    public LogoutListener logoutListener;
    public ExitDialogListener exitDialogListener;
    public PayListener payListenter;
    public CallBackListener callBackListener;
    public String loginCustomString;
    public String sdkUserId;

    public interface LoginListener {
        void onLoginSuccess(PoolLoginInfo info);

        void onLoginFailed(String msg);
    }

    public interface LogoutListener {
        void onLogoutSuccess();
    }

    public interface ExitDialogListener {
        void onDialogResult(int code, String msg);
    }

    public interface PayListener {
        void onPaySuccess(String custom);

        void onPayFailed(String custom, String msg);
    }

    public interface CallBackListener {
        void poolSdkCallBack(int code, String msg);
    }

    public PoolLoginInfo createLoginInfo() {
        return new PoolLoginInfo();
    }

    /** The framework's own order service; the stand-in PoolPayCreateOrder makes orders locally. */
    public String createPayCreateOrderUrl() {
        return "https://pool.aggregator.example/order/create";
    }

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void agreementHandler(Activity activity, PoolAgreement.AgreementCallBack callBack);

    public abstract void onCreate(Activity activity);

    public abstract void activityOnCreate(Activity activity, Bundle savedInstanceState);

    public abstract void login(Activity activity, String custom);

    public abstract void pay(Activity activity, PoolPayInfo poolPayInfo);

    public abstract void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo);

    public abstract void showExitDialog(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void switchAccount(Activity activity);

    public abstract boolean hasChannelCenter(Activity activity);

    public abstract void openChannelCenter(Activity activity);

    public abstract boolean hasLogout();

    public abstract boolean hasSwitchAccount();

    public abstract boolean hasExitDialog();

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void getChannelParams();
}
