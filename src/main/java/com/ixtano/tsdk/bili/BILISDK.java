/*
 * Adapts the base BSDK login, role, pay, exit and lifecycle calls to the GSCPubCommon channel SDK,
 * and forwards to it only when HCUtils.isUseThirdSDK is set. A login request is held in
 * isShowLogin until two things are ready: the config model, fetched through
 * checkConfigDataHandler, and the channel init reported to onSuccess. Whichever of the two
 * finishes last opens the base login. A channel login stores the account fields and sends them to
 * sendLoginUID, and pay reuses them later. SDK callbacks post failures and account switches to
 * mHandler, so toasts and base failure handling run on the looper of the thread that built this
 * object.
 */
package com.ixtano.tsdk.bili;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.calvalio.pub.GSCPubCommon;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.base.BSDK;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCJSONObject;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.toast.SOToastUtil;
import com.ixtano.xipu.ttad.callback.TTAdErrorCallback;
import com.ixtano.xipu.ttad.callback.TTAdRewardedAdCallback;

import java.util.HashMap;

import org.json.JSONException;

/***
 * bilibili之小破站SDK
 */
public class BILISDK extends BSDK implements InitCallbackListener, ExitCallbackListener {
    /**
     * Activity given to init; the channel init, its retry, the heartbeat and the channel id lookup
     * use it, while the other paths use the base class's mActivity.
     */
    private Activity currentActivity;
    /**
     * Set by login and cleared as soon as the base login is opened, so a pending request opens the
     * login once, from whichever of checkConfigData or onSuccess runs when both conditions hold.
     */
    private boolean isShowLogin = false;
    /**
     * Set only by the channel init's onSuccess and never cleared here; until then checkConfigData
     * leaves a pending login waiting.
     */
    private boolean isInitSuccess = false;
    /**
     * Account fields from the last successful channel login; pay rebuilds third_ext from them, and
     * they are null until such a login happens.
     */
    public String mOpenId;
    public String mUserName;
    public String mNickName;
    public String accessToken;
    public String expireTimes;
    public String refreshToken;
    private int result;
    /**
     * what codes read by mHandler: OK shows msg.obj as a short toast, PAY_FAILURE and
     * LOGIN_FAILURE pass it to payFailure or loginFailure, and SWITCH_ACCOUNT runs the base
     * logout.
     */
    private static final int OK = 1;
    private static final int PAY_FAILURE = 2;
    private static final int LOGIN_FAILURE = 3;
    private static final int SWITCH_ACCOUNT = 4;

    /**
     * Only records the request; checkConfigData either starts the config fetch first or, if config
     * and channel init are both ready, opens the base login at once.
     */
    @Override
    public void login(Activity activity) {
        isShowLogin = true;
        checkConfigData(activity);
    }

    /**
     * Posting through mHandler shows the toast on the handler's looper whatever thread the caller,
     * often an SDK callback, is on.
     */
    private void makeToast(String meg) {
        Message msg = Message.obtain();
        msg.what = OK;
        msg.obj = meg;
        mHandler.sendMessage(msg);
    }

    /**
     * msg.obj must be a String, because every branch of mHandler casts it to one.
     */
    private void makeMsg(int what, String meg) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = meg;
        mHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private Handler checkConfigDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4005:
                    if (HCUtils.getConfigModel() != null) {
                        HCUtils.cancelProgress();
                        nextOnCreate();
                    } else {
                        HCUtils.obtainConfig(mActivity, checkConfigDataHandler);
                    }
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == OK) {
                SOToastUtil.showShort((String) msg.obj);
            } else if (msg.what == PAY_FAILURE) {
                payFailure((String) msg.obj);
            } else if (msg.what == LOGIN_FAILURE) {
                loginFailure((String) msg.obj);
            } else if (msg.what == SWITCH_ACCOUNT) {
                // The heartbeat is stopped first, and then BILISDK.super.logout is called
                // directly; calling this class's logout instead would go back through the channel
                // logout and post this message again.
                GSCPubCommon.getInstance().stopHeart(mActivity);
                BILISDK.super.logout();
            }
        }
    };

    protected void nextOnCreate() {
        // The config is in: a login that waited for it opens now (when init has succeeded).
        checkConfigData(mActivity);
    }

    /**
     * Channel init callback: it opens a login that was requested earlier and still waits, then
     * registers the account listener, whose invalidation runs this class's logout and so the
     * channel logout path.
     */
    @Override
    public void onSuccess() {
        Log.d("HCSDK >>>>", "onSuccess: 初始化成功");
        isInitSuccess = true;
        if (isShowLogin && isInitSuccess) {
            super.login(mActivity);
            isShowLogin = false;
        }
        GSCPubCommon.getInstance().setAccountListener(new AccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                BILISDK.this.logout();
            }
        });
    }

    /**
     * Each init failure shows a toast and at once starts another init with the same manifest
     * values, with this object again taking both the init and exit callbacks.
     */
    @Override
    public void onFailed() {
        Log.d("HCSDK >>>>", "onFailed: 初始化失败，再次初始化");
        makeToast("初始化失败，再次初始化");
        GSCPubCommon.getInstance().init(currentActivity, BILIUtil.getBlMerchantId(), BILIUtil.getBlAppId(),
                BILIUtil.getBlServerId(), BILIUtil.getBlAppKey(),
                this, this);
    }

    /**
     * Exit callback registered through the channel init: it finishes the current activity and
     * every activity ActivityUtils tracks, then ends the process.
     */
    @Override
    public void onExit() {
        Log.e("HCSDK >>>>", "onExit:bilibili 退出 ");
        mActivity.finish();
        ActivityUtils.getInstance().finishAll();
        System.exit(0);
    }

    /**
     * The inside callback and both appEntity settings are applied before super.init, so the base
     * init receives appEntity already carrying the module code and the notify host.
     */
    @Override
    public void init(Activity activity, AppModel appEntity) {
        currentActivity = activity;
        //HCInsideCallback回调，监听第三方登录回调。
        HCUtils.setHCInsideCallback(new HCInsideCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> resMaps) {
                //判断是否使用官方登录凭证
                if (HCUtils.isUseThirdSDK) {
                    //使用正式账号登录时提交心跳
                    GSCPubCommon.getInstance().startHeart(currentActivity);
                    handlerPaySuccessOrder();
                    //获取渠道id
                    String blChannel = GSCPubCommon.getInstance().getChannelId(currentActivity);
                    Log.e("HCSDK >>>>", "bilibili_channel:" + blChannel);
                }
            }

            @Override
            public void paySuccess(PayReportModel payReportModel) throws JSONException {
            }
        });

        //封装第三方登录回调和通知发送地址结束
        appEntity.getHosts().put("send_pay_success", BILISDKSDKConfig.SEND_PAY_SUCCESS); //第三方发放货币结果通知地址。
        appEntity.setSdkModuleCode(BILISDKSDKConfig.SDK_MODULE_CODE); //SDK需要修改的SDK编码
        super.init(activity, appEntity);
    }

    /**
     * Runs the channel login. On success the Bundle fields are stored on this object, with missing
     * keys becoming empty strings through the default argument. They are then sent to sendLoginUID
     * as third_openid, third_type and a third_ext JSON string that also carries the manifest
     * values from BILIUtil. Both failure callbacks post LOGIN_FAILURE.
     */
    @Override
    public void UseThirdSDKLogin(final Activity activity) {
        //该方法异步调用。 用于官方SDK登录成功后 根据GSCPubCommon.getInstance().login返回结果进行对接处理。
        GSCPubCommon.getInstance().login(new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                mOpenId = bundle.getString("uid", "");
                mUserName = bundle.getString("username", "");
                mNickName = bundle.getString("nickname", "");
                accessToken = bundle.getString("access_token", "");
                expireTimes = bundle.getString("expire_times", "");
                refreshToken = bundle.getString("refresh_token", "");
                final HashMap<String, String> resMap = new HashMap<>();
                resMap.put("third_openid", mOpenId);
                resMap.put("third_type", "blbl");//关键
                // pay builds the same third_ext text from the stored fields, so a key added or
                // renamed here must change there too.
                resMap.put("third_ext", "{\"username\":\"" + mUserName + "\"" + ",\"nickname\":\""
                        + mNickName + "\"" + ",\"access_token\":\"" + accessToken + "\"" +
                        ",\"expire_times\":\"" + expireTimes + "\"" + ",\"refresh_token\":\""
                        + refreshToken + "\"" + ",\"sdk_type\":\"" + GSCPubCommon.getInstance().getSdkType()
                        + "\"" + ",\"sdk_channel\":\"" + GSCPubCommon.getInstance().getChannelId(activity)
                        + "\"" + ",\"bl_server_id\":\"" + BILIUtil.getBlServerId() + "\"" + ",\"bl_app_id\":\""
                        + BILIUtil.getBlAppId() + "\"" + ",\"bl_app_key\":\"" + BILIUtil.getBlAppKey() + "\""
                        + ",\"bl_merchant_id\":\"" + BILIUtil.getBlMerchantId() + "\"}");
                sendLoginUID(activity, resMap, 3312);
                log("login onSuccess uid: " + mOpenId);

            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {
                Log.d("HCSDK >>>>", "login onFailed ErrorCode : " + bsGameSdkError.getErrorCode() + "\nErrorMessage : " + bsGameSdkError.getErrorMessage());
                makeMsg(LOGIN_FAILURE, "login onFailed ErrorCode : " + bsGameSdkError.getErrorCode() + "\nErrorMessage : " + bsGameSdkError.getErrorMessage());

            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {
                Log.d("HCSDK >>>>", "login onFailed ErrorCode : " + bsGameSdkError.getErrorCode() + "\nErrorMessage : " + bsGameSdkError.getErrorMessage());
                makeMsg(LOGIN_FAILURE, "login onFailed ErrorCode : " + bsGameSdkError.getErrorCode() + "\nErrorMessage : " + bsGameSdkError.getErrorMessage());
            }
        });
    }

    @Override
    public void splash(Activity activity) {
        // When the channel SDK is in use, the base splash is skipped entirely.
        if (!HCUtils.isUseThirdSDK) {
            super.splash(activity);
        }
    }

    @Override
    public void openForumView(Activity activity, Bundle bundle) {
        super.openForumView(activity, bundle);
    }

    @Override
    public void createRole(Activity activity, RoleModel roleEntity) {
        // The channel SDK hears of the new role before the base layer does.
        if (HCUtils.isUseThirdSDK) {
            GSCPubCommon.getInstance().createRole(roleEntity.getRolename(), roleEntity.getRoleid());
        }
        super.createRole(activity, roleEntity);
    }

    @Override
    public void loginRole(Activity activity, RoleModel roleEntity) {
        super.loginRole(activity, roleEntity);
        if (HCUtils.isUseThirdSDK) {
            // The zone notice uses the manifest server id and name from BILIUtil, not values from
            // roleEntity.
            GSCPubCommon.getInstance().notifyZone(BILIUtil.getBlServerId(), BILIUtil.getBlServerName(), roleEntity.getRoleid(), roleEntity.getRolename());
        }
    }

    @Override
    public void upgradeRole(Activity activity, RoleModel roleEntity) {
        super.upgradeRole(activity, roleEntity);
    }

    /**
     * With the channel SDK, the caller's props map is changed in place to hold the same
     * third-party fields as the login path before the base pay runs. Before any channel login the
     * stored fields are null, and Java string concatenation writes them as the text null.
     */
    @Override
    public void pay(Activity activity, RoleModel roleEntity, HashMap<String, String> props) {
        if (HCUtils.isUseThirdSDK) {
            props.put("third_openid", mOpenId);
            props.put("third_type", "blbl");//关键
            props.put("third_ext", "{\"username\":\"" + mUserName + "\"" + ",\"nickname\":\""
                    + mNickName + "\"" + ",\"access_token\":\"" + accessToken + "\"" +
                    ",\"expire_times\":\"" + expireTimes + "\"" + ",\"refresh_token\":\""
                    + refreshToken + "\"" + ",\"sdk_type\":\"" + GSCPubCommon.getInstance().getSdkType()
                    + "\"" + ",\"sdk_channel\":\"" + GSCPubCommon.getInstance().getChannelId(activity)
                    + "\"" + ",\"bl_server_id\":\"" + BILIUtil.getBlServerId() + "\"" + ",\"bl_app_id\":\""
                    + BILIUtil.getBlAppId() + "\"" + ",\"bl_app_key\":\"" + BILIUtil.getBlAppKey() + "\""
                    + ",\"bl_merchant_id\":\"" + BILIUtil.getBlMerchantId() + "\"}");

        }
        super.pay(activity, roleEntity, props);
    }

    /**
     * Takes the base layer's order data: out_trade_no names the order, and third_result is a JSON
     * string whose fields feed the channel pay. A missing out_trade_no or a JSON parse error posts
     * PAY_FAILURE. The parse error also shows its message as a toast.
     */
    @Override
    public void UseThirdSDKPay(Activity activity, HashMap<String, String> props) {
        if (props.containsKey("out_trade_no")) {
            final String outTradeNo = props.get("out_trade_no");
            String amount = props.get("coin_amount");
            String third_result = props.get("third_result");
            try {
                HCJSONObject hcjsonObject = new HCJSONObject(third_result);
                String openid = hcjsonObject.getStringDef("uid");
                String username = hcjsonObject.getStringDef("username");
                String rolename = hcjsonObject.getStringDef("role");
                String blServerId = BILIUtil.getBlServerId();
                // total_fee and game_money in third_result must hold integer text, because the
                // channel pay takes them as ints; for example "600" becomes 600.
                int totalFee=Integer.valueOf(hcjsonObject.getStringDef("total_fee"));
                int gameMoney=Integer.valueOf(hcjsonObject.getStringDef("game_money"));
                String subject = hcjsonObject.getStringDef("subject");
                String body = hcjsonObject.getStringDef("body");  //商品名称
                String extensionInfo = hcjsonObject.getStringDef("extension_info");//商品属性
                String notifyUrl = hcjsonObject.getStringDef("notify_url");  // 支付结果回调url
                String orderSign = hcjsonObject.getStringDef("order_sign");
                final HashMap<String,Object>  hashMap=new HashMap<>();
                // uid must be numeric text, because the channel pay takes the account id as a
                // long.
                hashMap.put("uid",Long.valueOf(openid));
                hashMap.put("username",username);
                hashMap.put("role",rolename);
                hashMap.put("server_id",blServerId);
                hashMap.put("order_sign",orderSign);
                hashMap.put("subject",subject);
                hashMap.put("body",body);
                hashMap.put("extension_info",extensionInfo);
                hashMap.put("notifyUrl",notifyUrl);
                hashMap.put("total_fee",totalFee);
                hashMap.put("gameMoney",gameMoney);
                GSCPubCommon.getInstance().pay(Long.valueOf(openid), username, rolename, blServerId,
                        totalFee, gameMoney,
                        outTradeNo, subject, body, extensionInfo, notifyUrl, orderSign,
                        new OrderCallbackListener() {
                            @Override
                            public void onSuccess(String payOutTradeNo, String bilibiliBondOrderId) {
                                Log.d("HCSDK >>>>", "bilibili pay:onSuccess");
                                hashMap.put("out_trade_no", payOutTradeNo);
                                hashMap.put("bs_trade_no", bilibiliBondOrderId);
                                // A success only asks the server for the order's status, keyed by
                                // the outTradeNo from props rather than the channel's
                                // payOutTradeNo.
                                HCNetWorkUtils.getInstance().queryPayOrder(outTradeNo, true);

                            }

                            @Override
                            public void onFailed(String payOutTradeNo, BSGameSdkError bsGameSdkError) {
                                Log.d("HCSDK >>>>", "bili pay onFailed\n" + "payOutTradeNo: " + payOutTradeNo + "\nErrorCode : " + bsGameSdkError.getErrorCode() + "\nErrorMessage : " + bsGameSdkError.getErrorMessage());
                                makeMsg(PAY_FAILURE, "bili pay onFailed\n" + "payOutTradeNo: " + payOutTradeNo + "\nErrorCode : " + bsGameSdkError.getErrorCode() + "\nErrorMessage : " + bsGameSdkError.getErrorMessage());

                            }

                            @Override
                            public void onError(String payOutTradeNo, BSGameSdkError bsGameSdkError) {
                                Log.d("HCSDK >>>>", " bili pay onError\n" + "payOutTradeNo: " + payOutTradeNo + "\nErrorCode : " + bsGameSdkError.getErrorCode() + "\nErrorMessage : " + bsGameSdkError.getErrorMessage());
                                makeMsg(PAY_FAILURE, " bili pay onError\n" + "payOutTradeNo: " + payOutTradeNo + "\nErrorCode : " + bsGameSdkError.getErrorCode() + "\nErrorMessage : " + bsGameSdkError.getErrorMessage());
                            }
                        });
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("HCSDK >>>>", "pay() 解析异常" + e.getMessage());
                makeToast(e.getMessage());
                makeMsg(PAY_FAILURE, e.getMessage());
                return;
            }
        } else {
            makeMsg(PAY_FAILURE, "没有对应out_trade_no");
            Log.e("HCSDK >>>>", "pay() 没有对应out_trade_no");
        }

    }

    @Override
    public void onAdShow(Activity activity, TTAdRewardedAdCallback rewardedAdCallback, TTAdErrorCallback ttAdErrorCallback) {

    }

    @Override
    public void saveUserInfo(Activity activity) {
    }

    /**
     * Starts the channel init only when isUseThirdSDK is set; this object receives both the init
     * result (onSuccess/onFailed) and onExit. It uses currentActivity, so init must have run
     * first.
     */
    @Override
    public void initYingHeSDK(Activity activity) {
        if (HCUtils.isUseThirdSDK) {
            Log.d("HCSDK >>>>", "HC Module initYingHeSDK before");
            GSCPubCommon.getInstance().init(currentActivity, BILIUtil.getBlMerchantId(), BILIUtil.getBlAppId(), BILIUtil.getBlServerId(), BILIUtil.getBlAppKey(), this, this);
            Log.d("HCSDK >>>>", "HC Module initYingHeSDK after");
        }
    }

    /**
     * With no config model, it starts a fetch through checkConfigDataHandler and shows a progress
     * dialog only when a login is waiting; that handler later calls nextOnCreate, which comes back
     * here. With the config present, it opens the base login only if a login is pending and the
     * channel init has succeeded.
     */
    @Override
    public void checkConfigData(Activity activity) {
        if (HCUtils.getConfigModel() == null) {
            if (isShowLogin) {
                HCUtils.showProgress(activity, false, 0);
            }
            // 初始化检查
            HCUtils.obtainConfig(mActivity, checkConfigDataHandler);
        } else {
            if (isShowLogin && isInitSuccess) {
                super.login(mActivity);
                isShowLogin = false;
            }
        }
    }

    /**
     * Without the channel SDK the base exit takes over. Otherwise the channel's exit callback
     * first tells the game through getCallback().exit(), then finishes mActivity and ends the
     * process.
     */
    @Override
    public void exit(Activity activity) {
        Log.e("HCSDK >>>>", "onExit:xipu exit ");
        if (!HCUtils.isUseThirdSDK) {
            super.exit(activity);
        } else {
            GSCPubCommon.getInstance().exit(new ExitCallbackListener() {
                @Override
                public void onExit() {
                    getCallback().exit();
                    mActivity.finish();
                    System.exit(0);
                }
            });
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        GSCPubCommon.getInstance().appDestroy(activity);
        super.onDestroy(activity);
    }

    /**
     * With the channel SDK, logout waits for the channel's answer. Success posts SWITCH_ACCOUNT
     * with the tips text, which stops the heartbeat and runs the base logout on the handler.
     * Failure or error only shows a toast, so the base session stays as it was.
     */
    @Override
    public void logout() {
        if (!HCUtils.isUseThirdSDK) {
            super.logout();
        } else {
            GSCPubCommon.getInstance().logout(new CallbackListener() {
                @Override
                public void onSuccess(Bundle data) {
                    String tips = data.getString("tips");
                    makeMsg(SWITCH_ACCOUNT, tips);
                }

                @Override
                public void onFailed(BSGameSdkError error) {
                    Log.d("HCSDK >>>>", "logout : onFailed\n" + "ErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());
                    makeToast("logout : onFailed\n" + "ErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());
                }

                @Override
                public void onError(BSGameSdkError error) {
                    Log.d("HCSDK >>>>", "logout : onError\n" + "ErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());
                    makeToast("logout：onError\n" + "ErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());
                }
            });
        }
    }



    void log(String meg) {
        Log.e("HCSDK >>>>", meg);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one is replaced by the fallback text
     * before the base handling.
     */
    @Override
    public void loginFailure(String msg) {
        hideBallMenu();
        super.loginFailure(TextUtils.isEmpty(msg) ? "UserLogin error" : msg);
    }

    @Override
    public void onResume(Activity activity) {
        // The channel's online and offline notices follow the base handling in onResume and
        // onStop.
        super.onResume(activity);
        GSCPubCommon.getInstance().appOnline(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        GSCPubCommon.getInstance().appOffline(activity);
    }


}
