/*
 * Connects the game-side PoolProxy framework to the HC channel SDK, held as a lazily created
 * singleton. Lifecycle calls are forwarded to HC, and onCreate, activityOnCreate and onResume
 * record the current activity in mContext, which later HC calls and callbacks use.
 * activityOnCreate registers one HCCallback through which HC reports login, payment, account
 * switch, exit and privacy consent; login, pay and the privacy handshake each start here and
 * finish in that callback. submitRoleData caches the last role in mGameRoleInfo so pay can fill
 * VIP level and diamond count, and pay stores its custom value in mPayCustom for the payment
 * callbacks.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sybevio.app.sdk.framework.PoolAgreement;
import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.base.HC;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.xipu.ttad.callback.TTAdErrorCallback;
import com.ixtano.xipu.ttad.callback.TTAdRewardedAdCallback;

import java.util.HashMap;
import java.util.Map;

public class PoolProxyChannel extends PoolProxy {
    private static PoolProxyChannel instance;
    private Activity mContext;
    private PoolRoleInfo mGameRoleInfo;
    /** The custom value of the payment under way, handed back with its result. */
    private String mPayCustom;

    PoolProxyChannel() {

    }
    public static PoolProxyChannel getInstance() {
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if (instance == null) {
                    instance = new PoolProxyChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void onStart(Activity activity) {
        HC.getInstance().onStart();
    }

    @Override
    public void onStop(Activity activity) {
        HC.getInstance().onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // The latest resumed activity becomes the target for the ball menu, the rewarded ad and
        // the UI-thread post in switchAccount.
        mContext = activity;
        HC.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        HC.getInstance().onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        HC.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        HC.getInstance().onDestroy(activity);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * mISAgreePrivacy records consent that came before any callback was registered, and
     * agreementCallBack holds a callback registered before consent came; whichever side arrives
     * second completes the handshake.
     */
    private boolean mISAgreePrivacy = false;
    //true:该渠道同意协议
    //false:该渠道未同意协议
    private PoolAgreement.AgreementCallBack agreementCallBack;
    /**
     * Called with (callBack, false) from agreementHandler and with (null, true) from
     * onAgreePrivacy, so each block below serves one caller. If consent came first,
     * mISAgreePrivacy is already true and the callback answers AGREE at once; if the callback came
     * first it is stored and onAgreePrivacy later fires it. A non-null callback with true matches
     * neither block and does nothing. synchronized keeps each check-and-store pair from
     * interleaving with the other path.
     */
    private synchronized void handlerAgreeCallBack(PoolAgreement.AgreementCallBack callBack, boolean isAgreePrivacy) {
        //是否同意协议
        if (callBack != null && !isAgreePrivacy) {
            if (mISAgreePrivacy) {
                callBack.callback(PoolAgreement.AgreementState.AGREE, "agree");
            } else {
                agreementCallBack = callBack;
            }
        }

        if (callBack == null) {
            if (agreementCallBack != null) {
                agreementCallBack.callback(PoolAgreement.AgreementState.AGREE, "agree");
            } else {
                mISAgreePrivacy = isAgreePrivacy;
            }
        }
    }
    @Override
    public void agreementHandler(Activity activity, PoolAgreement.AgreementCallBack callBack) {
        Log.i("PoolSDK", "agreementHandler");
        handlerAgreeCallBack(callBack, false);
    }

    @Override
    public void onCreate(Activity activity) {
        mContext = activity;
        // The config value names a class that is loaded by reflection and handed to HC; if no such
        // class exists, the stack trace is printed and HC gets no intent class.
        String jgPushIntentClass = PoolSdkConfig.getConfigByKey("JGPushIntentClass");
        try {
            Class<?> pushIntentClass = Class.forName(jgPushIntentClass);
            HC.getInstance().setJGIntentClass(pushIntentClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityOnCreate(Activity activity, Bundle savedInstanceState) {
        mContext = activity;
        // Every HC result this class reacts to arrives through this one callback, registered here
        // before HC.onCreate is called.
        HC.getInstance().init(activity, new HCCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> resMaps) {
                loginCheck(resMaps);
            }

            @Override
            public void loginFailure(String s) {
                PoolSdkLog.logError("channel loginFailure:" + s);
                if (loginListener != null) {
                    // "" + s turns a null message into the text null instead of passing null on.
                    loginListener.onLoginFailed("" + s);
                }
            }

            @Override
            public void switchAccount() {
                // Posted to the UI thread of the last recorded activity; an account switch is
                // reported to the game as a logout, after the ball menu is hidden.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HC.getInstance().hideBallMenu();
                        if (logoutListener != null) logoutListener.onLogoutSuccess();
                    }
                });
            }

            @Override
            public void payFailure(String s) {
                // Reports the custom value saved by the latest pay call, not one carried by HC.
                if (payListenter != null) payListenter.onPayFailed(mPayCustom, s);
            }

            @Override
            public void payCancel() {

            }

            @Override
            public void paySuccess() {
                if (payListenter != null) payListenter.onPaySuccess(mPayCustom);
            }

            @Override
            public void shareCancel() {

            }

            @Override
            public void shareFailure(String s) {

            }

            @Override
            public void shareSuccess(String s) {

            }

            @Override
            public void exit() {
                if (exitDialogListener != null) {
                    // HC's exit confirmation is reported to the game as dialog result 1.
                    exitDialogListener.onDialogResult(1, "success");
                }
            }

            @Override
            public void queryH5Success(String s) {

            }

            @Override
            public void queryH5Failure() {

            }

            @Override
            public void onAgreePrivacy() {
                Log.i("PoolSDK", "onAgreePrivacy");
                handlerAgreeCallBack(null, true);
            }
        });
        HC.getInstance().onCreate(activity, activity.getIntent());
    }

    @Override
    public void login(Activity activity, String custom) {

        // Kept so loginCheck can attach it to the login info once HC reports success.
        this.loginCustomString = custom;
        HC.getInstance().login(activity);
//        用户系统登录  SDK获取服务器返回数据 --> 回调给游戏   login token
    }

    /**
     * The sign, openid and timestamp entries must be present, since a missing one makes toString
     * throw NullPointerException. The sign becomes the login token, PoolLoginChecker reports the
     * outcome to loginListener, and the ball menu is shown right after the check is started.
     */
    private void loginCheck(HashMap<String, Object> sdkUserInfoMap) {
        //渠道登录
        PoolSdkLog.logInfo("sdkUserInfoMap" + sdkUserInfoMap);
        String sign = sdkUserInfoMap.get("sign").toString();
        String openId = sdkUserInfoMap.get("openid").toString();
        String timestamp = sdkUserInfoMap.get("timestamp").toString();
        PoolLoginInfo info = createLoginInfo();
        info.setToken(sign);
        info.setTimestamp(timestamp);
        info.setOpenId(openId);
        info.setCustom(loginCustomString);
        PoolLoginChecker loginCheck = new PoolLoginChecker(info, loginListener);
        loginCheck.startCheck();
        HC.getInstance().showBallMenu(mContext, 100);
    }

    @Override
    public void pay(final Activity activity, final PoolPayInfo poolPayInfo) {
        // Saved before the order is created so paySuccess and payFailure can pass it back.
        mPayCustom = poolPayInfo.getCustom();
        final PoolPayCreateOrder createOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());
        createOrder.createOrder(activity, new PoolPayOrderListener() {
            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {


                // Defaults of "0" are sent when submitRoleData has not yet supplied a role.
                String VipLevel = "0";
                String Remainder = "0";
                if (null != mGameRoleInfo) {
                    VipLevel = mGameRoleInfo.getVipLevel();
                    Remainder = mGameRoleInfo.getDiamond();
                }
                RoleModel mRoleEntity = new RoleModel();
                mRoleEntity.setServerid(poolPayInfo.getServerID());
                mRoleEntity.setServername(poolPayInfo.getServerName());
                mRoleEntity.setRoleid(poolPayInfo.getRoleID());
                mRoleEntity.setRolename(poolPayInfo.getRoleName());
                mRoleEntity.setRolelevel(poolPayInfo.getRoleLevel());
                mRoleEntity.setViplevel(VipLevel);
                mRoleEntity.setRemainder(Remainder);
                // Prefers the product matched by amount and product name; when none matches, the
                // created order's product id is used.
                String itemId = createOrder.getProductIdByAmountAndProductName(poolOrderInfo, poolPayInfo);
                if (itemId == null) {
                    itemId = poolOrderInfo.getProductId();
                }
                // The integer amount string is multiplied by 100, so "6" is sent as "600"; a value
                // such as "6.5" makes parseInt throw NumberFormatException, and amounts above
                // 21474836 overflow int.
                int amount = Integer.parseInt(poolPayInfo.getAmount()) * 100;
                HashMap<String, String> map = new HashMap<>();
                map.put("product_id", itemId);
                map.put("amount", "" + amount);
                map.put("callback", poolOrderInfo.getQueryId());
                map.put("productDesc", poolPayInfo.getProductDesc());
                map.put("productName", poolPayInfo.getProductName());
                HC.getInstance().pay(activity, mRoleEntity, map);
            }

            @Override
            public void onCreateOrderFailed(String errorMsg) {
                if (payListenter != null) {
                    // A failed order creation is reported to the game as a payment failure with
                    // the caller's custom value.
                    payListenter.onPayFailed(poolPayInfo.getCustom(), errorMsg);
                }
            }
        });

    }


    private RoleModel getSdkRoleModel(PoolRoleInfo gameRoleInfo) {
        // Remembers the role for pay, so every handled call type refreshes the cached VIP level
        // and diamond count.
        mGameRoleInfo = gameRoleInfo;
        RoleModel mRoleEntity = new RoleModel();
        mRoleEntity.setServerid(gameRoleInfo.getServerID());
        mRoleEntity.setServername(gameRoleInfo.getServerName());
        mRoleEntity.setRoleid(gameRoleInfo.getRoleID());
        mRoleEntity.setRolename(gameRoleInfo.getRoleName());
        mRoleEntity.setRolelevel(gameRoleInfo.getRoleLevel());
        mRoleEntity.setViplevel(gameRoleInfo.getVipLevel());
        mRoleEntity.setRemainder(gameRoleInfo.getDiamond());
        return mRoleEntity;
    }

    @Override
    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {
        // Only types "1", "2" and "3" reach HC; any other value, including null, is ignored.
        String type = poolRoleInfo.getCallType();
        //CALL_TYPE_LOGIN  = 1; 				登录---角色列表--选人登录
        //CALL_TYPE_CREATE = 2; 				创建角色
        //CALL_TYPE_UPGRADE= 3; 				升级
        if ("2".equals(type)) {  //创建角色
            HC.getInstance().createRole(activity, getSdkRoleModel(poolRoleInfo));
        } else if ("1".equals(type)) { //登录
            HC.getInstance().loginRole(activity, getSdkRoleModel(poolRoleInfo));
        } else if ("3".equals(type)) { //升级
            HC.getInstance().upgradeRole(activity, getSdkRoleModel(poolRoleInfo));
        }
    }

    @Override
    public void showExitDialog(Activity activity) {
        // HC runs its own exit flow; the result comes back through the exit callback registered in
        // activityOnCreate.
        HC.getInstance().exit(activity);
    }

    /**
     * Confirm answers 1 and cancel answers -1 to exitDialogListener.
     */
    private void exitDialog(Activity mActivity) {
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(mActivity);

        exitDialog.setTitle("确定要退出游戏吗？");
        exitDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialogListener.onDialogResult(1, "退出成功");
                    }
                });
        exitDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialogListener.onDialogResult(-1, "取消退出");
                    }
                });
        exitDialog.show();
    }

    @Override
    public void logout(Activity activity) {
        //去渠道查看
        HC.getInstance().logout();
    }

    @Override
    public void switchAccount(Activity activity) {
    }

    /**
     * Capability flags: false here and in hasSwitchAccount, true in hasLogout and hasExitDialog.
     */
    @Override
    public boolean hasChannelCenter(Activity activity) {
        return false;
    }

    @Override
    public void openChannelCenter(Activity activity) {
        //渠道中心
    }

    @Override
    public boolean hasLogout() {
        return true;
    }

    @Override
    public boolean hasSwitchAccount() {
        return false;
    }

    @Override
    public boolean hasExitDialog() {
        //游戏判断是否有退出页面
        return true;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HC.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getChannelParams() {

    }

    /**
     * Only a map whose type value, turned into a string, equals "1" shows a rewarded ad, so an
     * Integer 1 and the string "1" both match; a null map or any other type does nothing. A reward
     * is reported to callBackListener as 1401 with the reward name, an error as -1401 with its
     * code and message, and the method always returns an empty string.
     */
    public String adShow(Map<Object, Object> map) {
        if (null != map && map.containsKey("type")) {
            String type = "" + map.get("type");
            if ("1".equals(type)) {
                // The ad is shown on mContext, the activity last recorded by a lifecycle call.
                HC.getInstance().showRewardedAd(mContext, new TTAdRewardedAdCallback() {
                    @Override
                    public void onAdShow() {
                        PoolSdkLog.logInfo("onAdShow");
                    }

                    @Override
                    public void onUserEarnedReward(String rewardName, int rewardAmount) {
                        Log.i("PoolSDK", "onUserEarnedReward");
                        if (PoolProxyChannel.this.callBackListener != null) {
                            PoolProxyChannel.this.callBackListener.poolSdkCallBack(1401, "" + rewardName);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        PoolSdkLog.logInfo("onAdClose");
                    }
                }, new TTAdErrorCallback() {
                    @Override
                    public void onError(int code, String message) {
                        PoolSdkLog.logError("onError:" + code + "-msg:" + message);
                        if (PoolProxyChannel.this.callBackListener != null) {
                            PoolProxyChannel.this.callBackListener.poolSdkCallBack(-1401, "code:" + code + "--errMsg:" + message);
                        }

                    }
                });
            }
        }
        return "";
    }

    public boolean hasAdVideoShow() {
        return true;
    }
}
