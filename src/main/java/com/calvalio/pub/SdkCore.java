/*
 * Singleton facade: most results go to a Callback as a JSON string. Failures are built by
 * failure() as a CallBackModel with code and msg. Service replies with a "code" field pass through
 * JsonReply. The signed-in user is read through getLoginUser, and services are found through
 * Router paths. The pay cashier and the captcha page both learn that the web container closed
 * through the same "callback_web_container_close" key, registered just before each page opens.
 * Share setup fetches its config on every call.
 */
package com.calvalio.pub;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonlib.udid.Udids;
import com.base.router.launcher.Router;
import com.base.socializelib.SocializeAPI;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.calvalio.base.NetAddressConfig;
import com.calvalio.base.RouteCallback;
import com.calvalio.base.db.UserDao;
import com.calvalio.base.heartBeat.data.HeartBeatManager;
import com.calvalio.base.heartBeat.interfaces.PreDefined;
import com.calvalio.base.heartBeat.model.DataParamsModel;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.model.CallBackModel;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.IFreeService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cashier_h5.mvp.CashierOrderPresenter;
import com.calvalio.common_interface.interfaces.CommonTask;
import com.calvalio.floatball.mvp.FriendsAuthModel;
import com.calvalio.force_update.ForceUpdateDialog;
import com.calvalio.minor_anti_pay.AntiPayDialog;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.WebContainerEntrance;
import com.dorrelix.model.ShareConfigModel;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The channel SDK's core behind GSCPubCommon: login through the "/auth/login" flow and the signed-in
 * user, pay (the minor pay-limit gate, the channel order, the H5 cashier), role and zone reports, the
 * heartbeat on the game's lifecycle, share, and the ids it hands out. Answers are JSON: the user
 * (UserInfoModel), {out_trade_no, bs_trade_no} of a paid order, or a failure {code, msg}.
 */
public class SdkCore {
    private static final SdkCore INSTANCE = new SdkCore();
    /** Told when the signed-in account turns out to be no longer valid (GSCPubCommon.setAccountListener). */
    public volatile AccountCallBackListener accountListener;
    /** The pay gate whose check is in flight: its presenter holds it only weakly. */
    private AntiPayDialog antiPay;
    /**
     * Pairs of platform key and label string name; withSharePanel steps by two, so the array must
     * keep an even length.
     */
    private static final String[] SHARE_PLATFORMS = {"DYNAMIC", "share_text_dt", "WEIXIN", "share_text_weixin",
            "WEIXIN_CIRCL", "share_text_weixin_circle", "QQ", "share_text_qq", "QZONE", "share_text_qq_zone", "SINA", "share_text_sina"};

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    /**
     * Example: failure("-101", m) gives {"code":"-101","msg":m}; CallBackModel's null fields are
     * omitted because Gson skips nulls by default.
     */
    static String failure(String code, String msg) {
        CallBackModel model = new CallBackModel();
        model.code = code;
        model.msg = msg;
        return new Gson().toJson(model);
    }

    /** A JSON reply: code "0" goes to ok; another code, a reply that is not JSON and a failed request fail the callback. */
    abstract static class JsonReply implements RequestCallback<String> {
        final Callback callback;

        JsonReply(Callback callback) {
            this.callback = callback;
        }

        /**
         * May throw; JsonReply catches anything thrown here and fails the callback with -10001.
         */
        abstract void ok(JSONObject reply) throws Exception;

        @Override
        public void onSuccess(String body) {
            try {
                JSONObject reply = new JSONObject(body);
                // optString returns "" for a missing code, so such a reply fails with code "" and
                // the reply's message.
                if ("0".equals(reply.optString("code"))) {
                    ok(reply);
                } else {
                    callback.onFailed(failure(reply.optString("code"), reply.optString("message")));
                }
            } catch (Exception e) {
                // Covers bodies that are not JSON and exceptions from ok, such as a missing
                // required field; the message is empty.
                callback.onFailed(failure("-10001", ""));
            }
        }

        @Override
        public void onFailure(String message, int code) {
            // The transport's numeric code becomes the string code of the failure JSON.
            callback.onFailed(failure(String.valueOf(code), message));
        }

        @Override
        public void onComplete() {
        }
    }

    private static ICommonService commonService() {
        // Looked up on each call; the cast assumes that route resolves to an ICommonService.
        return (ICommonService) Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation();
    }

    /** Init (or the agreement) went through: the device is activated, and the game's version checked for a forced update. */
    public void onInitSuccess(Activity activity) {
        commonService().activate();
        try {
            // The installed versionName and the server id from init decide whether
            // ForceUpdateDialog blocks the game.
            ForceUpdateDialog.check(activity, activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName, UpDataModel.serverId);
        } catch (PackageManager.NameNotFoundException ignored) {
            // the running app always finds its own package
        }
    }

    /** This bundle has no floating ball to show. */
    public void showFloating() {
    }

    /** The signed-in user; none before init has given the SDK its application. */
    public UserInfoModel getLoginUser() {
        // Checks the application first, so nothing reads stored users before init has provided the
        // application.
        return CommonUtils.getApplication() == null ? null : UserInfoUtils.isLogin();
    }

    /** Opens the login flow; the user it ends with ("user_info") is the answer. A flow left without one fails (-1). */
    public void login(final Callback callback) {
        ((BaseRouteProcessService) Router.getInstance().build("/auth/login").navigation()).withParams(new Bundle()).subscribe(new RouteCallback() {
            @Override
            public void onResult(Bundle bundle) {
                String user = bundle == null ? null : bundle.getString("user_info");
                // LoginRouteService writes the string "null" when no user is stored, so that value
                // counts as a failed login.
                if (user != null && !"null".equals(user)) {
                    callback.onSuccess(user);
                } else {
                    callback.onFailed(failure("-1", "登录失败"));
                }
            }

            @Override
            public void onFailed() {
                callback.onFailed(failure("-1", "登录取消"));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void isLogin(Callback callback) {
        // Answers "1" or "0" as a plain string, never failure JSON.
        callback.onSuccess(getLoginUser() != null ? "1" : "0");
    }

    public void getUserInfo(Callback callback) {
        UserInfoModel user = getLoginUser();
        if (user != null) {
            callback.onSuccess(new Gson().toJson(user));
        } else {
            callback.onFailed(failure("-101", "未登录"));
        }
    }

    /** The account's phone protection: its tel_status is the answer's code. */
    public void accountProtect(Callback callback) {
        UserInfoModel user = getLoginUser();
        if (user != null) {
            // The success payload has the same JSON shape as a failure: code holds tel_status and
            // msg is empty.
            callback.onSuccess(failure(user.tel_status, ""));
        } else {
            callback.onFailed(failure("-101", "未登录"));
        }
    }

    public void isRealNameAuth(Callback callback) {
        UserInfoModel user = getLoginUser();
        if (user != null) {
            // "1" only when realname_verified equals STATUS_REAL_NAME_VERIFIED; any other value
            // answers "0".
            callback.onSuccess(UserInfoModel.STATUS_REAL_NAME_VERIFIED.equals(user.realname_verified) ? "1" : "0");
        } else {
            callback.onFailed(failure("-101", "未登录"));
        }
    }

    public void logout() {
        UserInfoModel user = getLoginUser();
        if (user != null) {
            // Only the stored record is removed, which also clears the current mark when it
            // pointed at this uid; the heartbeat keeps running and no callback is called.
            UserDao.getInstance().removeUser(user.uid);
        }
    }

    /** The signed-in player's heartbeat, with the ids the game gave at init. */
    public void startHeart(Activity activity) {
        UserInfoModel user = getLoginUser();
        DataParamsModel params = new DataParamsModel();
        params.app_id = UpDataModel.appId;
        // game_id is filled with the same appId as app_id.
        params.game_id = UpDataModel.appId;
        params.merchant_id = UpDataModel.merchantId;
        params.server_id = UpDataModel.serverId;
        // The heartbeat still starts without a player, with an empty uid.
        params.uid = user == null ? "" : user.uid;
        params.channel_id = getChannelId(activity);
        try {
            // If the version lookup throws, app_ver keeps the model's default value.
            params.app_ver = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        HeartBeatManager.getInstance().init(activity, params, "", null);
    }

    public void stopHeart(Activity activity) {
        HeartBeatManager.getInstance().stop(activity);
    }

    /** Back online: the beats go on, and the signed-in account's session is checked again (renewed when due). */
    public void appOnline(Activity activity) {
        HeartBeatManager.getInstance().appOnline(activity);
        UserInfoModel user = getLoginUser();
        if (user != null) {
            commonService().doAutoLogin(user, activity, new InAutoLoginCallback() {
                @Override
                public void onSuccess(UserInfoModel user) {
                }

                @Override
                public void onFailed(UserInfoModel user, boolean retryable) {
                    // Only non-retryable failures tell the game the account is invalid; success
                    // and retryable failures are ignored here.
                    if (!retryable && accountListener != null) {
                        accountListener.onAccountInvalid();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    public void appOffline(Activity activity) {
        HeartBeatManager.getInstance().appOffline(activity);
    }

    public void appDestroy(Activity activity) {
        HeartBeatManager.getInstance().appDestroy(activity);
    }

    public void createRole(String roleName, String roleId) {
        commonService().createRole(roleName, roleId);
    }

    public void notifyZone(String zoneId, String zoneName, String roleId, String roleName) {
        UserInfoModel user = getLoginUser();
        // Zone reports still go out with an empty uid when nobody is signed in.
        commonService().notifyZone(user == null ? "" : user.uid, zoneId, zoneName, roleId, roleName);
    }

    /** The player leaves: the heartbeat ends, then the game is let go. */
    public void exit(ExitListener listener) {
        // The heartbeat is shut down for the current activity before the game's onExit runs.
        HeartBeatManager.getInstance().appDestroy(CommonUtils.getCurrentActivity());
        listener.onExit();
    }

    /** A free-traffic URL for the source oid; the answer is the free service's {flag, target_url}. */
    public void getFreeUrl(String gameId, String uid, String oid, final Callback callback) {
        ((IFreeService) Router.getInstance().build("/gsc_free_library/FreeInterface").navigation()).getFree(oid, gameId, UpDataModel.appKey, callback::onSuccess);
    }

    public void getOrderResume(String orderParams, String signature, final Callback callback) {
        UserInfoModel user = getLoginUser();
        if (user == null) {
            callback.onFailed(failure("-101", "未登录"));
            return;
        }
        // The service's answer is passed through unchanged as a success, and no failure path is
        // added here.
        commonService().getOrderResume(user, orderParams, signature, callback::onSuccess);
    }

    /**
     * Pays an order: the minor pay-limit gate, then the channel order, then its H5 cashier. When the
     * cashier ends, a paid order answers {out_trade_no, bs_trade_no}; any other end fails.
     */
    public void pay(final OrderReqModel order, final Callback callback) {
        // When the gate refuses, its result's code and custom_message become the failure;
        // otherwise the order is created.
        antiPay = new AntiPayDialog(CommonUtils.getCurrentActivity(), (canPay, result) -> {
            if (canPay) {
                createOrder(order, callback);
            } else {
                callback.onFailed(failure(result.code, result.custom_message));
            }
        });
        // The gate is shown over the current activity; nothing happens until check reports back
        // through the lambda.
        antiPay.check(order);
    }

    public void payV2(OrderReqModel order, Callback callback) {
        // Same flow as pay.
        pay(order, callback);
    }

    private void createOrder(final OrderReqModel order, final Callback callback) {
        UserInfoModel user = getLoginUser();
        Map<String, Object> params = new HashMap<>();
        // uid comes from the order itself, while access_key comes from the signed-in user, or is
        // empty when there is none.
        params.put("uid", order.origin_uid);
        params.put("access_key", user == null ? "" : user.access_key);
        params.put("username", order.username);
        params.put("role", order.role);
        // Amounts are sent as their String.valueOf text.
        params.put("money", String.valueOf(order.money));
        params.put("game_money", String.valueOf(order.game_money));
        params.put("out_trade_no", order.out_trade_no);
        params.put("product_id", order.product_id);
        params.put("product_name", order.product_name);
        params.put("product_desc", order.product_desc);
        params.put("extension_info", order.extension_info);
        params.put("notify_url", order.notify_url);
        params.put("order_sign", order.order_sign);
        // A reply with code "0" must carry cashier_url; without it, getString throws and JsonReply
        // fails with -10001.
        new CashierOrderPresenter().createPayOrder(params, null, new JsonReply(callback) {
            @Override
            void ok(JSONObject reply) throws Exception {
                openCashier(reply.getString("cashier_url"), order, callback);
            }
        });
    }

    private void openCashier(String url, final OrderReqModel order, final Callback callback) {
        // Registered before the page opens so the close event cannot be missed.
        CallbackManager.getInstance().registerCallback("callback_web_container_close", bundle -> {
            try {
                JSONObject status = new JSONObject(bundle.getString("data"));
                // Only pay_status "1" is a paid order; missing or unparseable data, or any other
                // status, falls through to a "-1" failure with an empty message.
                if ("1".equals(status.optString("pay_status"))) {
                    CallBackModel paid = new CallBackModel();
                    paid.out_trade_no = order.out_trade_no;
                    // bs_trade_no comes from the cashier's order_no, and out_trade_no is the
                    // game's own number.
                    paid.bs_trade_no = status.getString("order_no");
                    callback.onSuccess(new Gson().toJson(paid));
                    return;
                }
            } catch (Exception e) {
            }
            callback.onFailed(failure("-1", ""));
        });
        WebContainerEntrance.open(url, new WebContainerConfig() {
            @Override
            public boolean enableClose() {
                return true;
            }

            @Override
            public int sizeModel() {
                return 5;
            }
        });
    }

    public String getSdkDeviceId(Activity activity) {
        // Returns the cached buvid value from DeviceUtil.
        return DeviceUtil.getInstance().getBuvidV2(ValueType.CACHE);
    }

    public String getFingerprint() {
        // Initialized on every call before the static udid is read.
        Udids.initialize(CommonUtils.getApplication());
        return Udids.udid;
    }

    /** The ad channel the game gave at init. */
    public String getAdChannel(Context context) {
        return UpDataModel.appKey;
    }

    /** The sdk type the game gave at init. */
    public String getSdkType() {
        return UpDataModel.appId;
    }

    /** The channel id in the app's channel file (assets), or the default when there is none. */
    public String getChannelId(Activity activity) {
        // Try-with-resources closes the asset stream on both the return path and the error path.
        try (InputStream in = activity.getAssets().open(PreDefined.DEFAULT_CHANNEL_FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads the whole file in 1 KB chunks until read returns -1.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The text is decoded as UTF-8 and trimmed; a file holding only whitespace falls
            // through to the default.
            String id = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
            if (!id.isEmpty()) {
                return id;
            }
        } catch (IOException e) {
            // no channel file: the default
        }
        return String.valueOf(PreDefined.DEFAULT_CHANNEL_ID);
    }

    public void share(final Activity activity, final BaseShareParam params, final ShareLisener listener) {
        // Each share fetches the config again before the library is initialized and the panel is
        // shown.
        withSharePanel(activity, listener, panel -> SocializeAPI.getInstance().share(activity, panel, params, listener));
    }

    public void shareToPlatform(final Activity activity, final SharePlatform platform, final BaseShareParam params, final ShareLisener listener) {
        withSharePanel(activity, listener, panel -> SocializeAPI.getInstance().share(activity, panel, platform, params, listener));
    }

    interface PanelAction {
        void run(SharePanel panel);
    }

    /** The share config (the QQ and WeChat app ids, the platforms' icons) sets the library up once; the panel lists every platform.
     * A refused config (code not "0") fails the listener with its code and message. */
    private void withSharePanel(final Activity activity, final ShareLisener listener, final PanelAction action) {
        new ShareConfigModel().execute(new ModelCallback<String>() {
            @Override
            public void onSuccess(String body) {
                JSONObject config;
                try {
                    config = new JSONObject(body);
                } catch (Exception e) {
                    // A body that is not JSON fails the listener with code -10001 and the parser's
                    // message.
                    onFailure(e.getMessage(), -10001);
                    return;
                }
                if (!"0".equals(config.optString("code"))) {
                    // optInt falls back to -10001 when the code is missing or not a number.
                    onFailure(config.optString("message"), config.optInt("code", -10001));
                    return;
                }
                SocializeConfig socializeConfig = new SocializeConfig();
                // Only QQ and WEIXIN receive app ids; the other platforms are added to the panel
                // without any.
                socializeConfig.getPlatformConfig().setPlatformDevInfo("QQ", config.optString("qq_app_id"))
                        .setPlatformDevInfo("WEIXIN", config.optString("wx_app_id"));
                // The library is initialized again with a fresh config each time this succeeds.
                SocializeAPI.init(activity.getApplicationContext(), socializeConfig);
                SharePanel panel = new SharePanel(text(activity, "share_text_title"), text(activity, "share_text_cancle"));
                JSONObject icons = config.optJSONObject("icons");
                for (int i = 0; i < SHARE_PLATFORMS.length; i += 2) {
                    // A platform's icon is null when the config has no icons object or no entry
                    // under that key.
                    panel.addPlatform(SHARE_PLATFORMS[i], text(activity, SHARE_PLATFORMS[i + 1]), icons == null ? null : icons.optString(SHARE_PLATFORMS[i], null));
                }
                action.run(panel);
            }

            @Override
            public void onFailure(String message, int code) {
                // The platform is reported as "" because no platform has been chosen yet.
                listener.onFailure("", code, message);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private static String text(Context context, String name) {
        // Resolves the string resource by name through ResourceUtil.
        return context.getString(ResourceUtil.getStringId(context, name));
    }

    /** This bundle has no video share: the answer is a failure. */
    public void shareVideo(String videoPath, String coverPath, Callback callback) {
        callback.onFailed(failure("-1", "不支持视频分享"));
    }

    /** This bundle has no live streaming. */
    public boolean liveState() {
        return false;
    }

    public void startLiveWithFailure(Callback callback) {
        callback.onFailed(failure("-1", "不支持直播"));
    }

    /** Whether the logged-in player lets the game see their friends relationship: "1" granted, "0" not. */
    public void friendsAuthQuery(Callback callback) {
        friendsAuth(CommonInterface.BILI_FRIENDS_AUTH_QUERY, callback);
    }

    /** Revokes the logged-in player's friends authorization; the answer is the state after it ("0"). */
    public void friendsAuthCancel(Callback callback) {
        friendsAuth(CommonInterface.BILI_FRIENDS_AUTH_CANCEL, callback);
    }

    private void friendsAuth(String path, final Callback callback) {
        UserInfoModel user = getLoginUser();
        if (user == null) {
            callback.onFailed(failure("-101", "未登录"));
            return;
        }
        new FriendsAuthModel().execute(path, user, new JsonReply(callback) {
            @Override
            void ok(JSONObject reply) throws Exception {
                // Only auth equal to 1 answers "1"; a missing or other value answers "0".
                callback.onSuccess(reply.optInt("auth") == 1 ? "1" : "0");
            }
        });
    }

    public void showAgreementWithPrivacy(Callback callback) {
        openPage(NetAddressConfig.getInstance().getPrivacyUrl(), callback);
    }

    public void showAgreementWithLicence(Callback callback) {
        openPage(NetAddressConfig.getInstance().getLicenceUrl(), callback);
    }

    private static void openPage(String url, Callback callback) {
        Activity activity = CommonUtils.getCurrentActivity();
        if (activity == null || TextUtils.isEmpty(url)) {
            // Fails with an empty string, not failure JSON, when there is no activity or no URL.
            callback.onFailed("");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Success is reported as soon as the view intent is sent, not when the page is closed.
        callback.onSuccess("");
    }

    /**
     * Starts a captcha at the service and shows its page in the web container; the page ends with
     * the answer (a CaptchaH5Model's JSON). A captcha that can't start, or a page closed unanswered, fails.
     */
    public void showGeetestView(final Callback callback) {
        new CommonTask() {
            @Override
            public String path() {
                return CommonInterface.CAPTCHA;
            }
        }.execute(new HashMap<>(), new JsonReply(callback) {
            @Override
            void ok(JSONObject reply) throws Exception {
                // A reply with code "0" must carry captcha_url; without it, JsonReply fails with
                // -10001.
                openCaptcha(reply.getString("captcha_url"), callback);
            }
        });
    }

    private static void openCaptcha(String url, final Callback callback) {
        // Uses the same close key as the pay cashier.
        CallbackManager.getInstance().registerCallback("callback_web_container_close", bundle -> {
            String answer = bundle.getString("data");
            // Any data the page leaves counts as the answer and is passed on unchecked; no data
            // means cancelled.
            if (answer != null) {
                callback.onSuccess(answer);
            } else {
                callback.onFailed(failure("-1", "验证取消"));
            }
        });
        WebContainerEntrance.open(url, new WebContainerConfig() {
            @Override
            public boolean enableClose() {
                return true;
            }
        });
    }
}
