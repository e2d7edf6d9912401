/*
 * Static entry points that send activation, role-report, token-renewal, auto-login, area-list and
 * record requests. Each request is a task object given a params map and a RequestCallback. Two
 * activation loops run on RealTimeThreadPool: reportRoleAsync retries postActivate, and
 * startActivationPoll retries activate. Each attempt blocks on a CountDownLatch until onComplete
 * fires, and each loop hands off to a separate thread if it has still not succeeded after three
 * tries. The loops keep their progress in volatile static flags and delays, which each new run
 * resets. renewAndLogin may renew the token before autoLogin, which saves or removes the stored
 * user and reports through InAutoLoginCallback.
 */
package com.calvalio.common_interface.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.base.MessageUtils;
import com.calvalio.base.area.CountryManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.db.KeyValueStore;
import com.calvalio.base.db.UserDao;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.LogUtils;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.common_interface.model.RenewalResModel;
import com.calvalio.common_interface.thread.ConfigPollThread;
import com.calvalio.common_interface.thread.RoleReportThread;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiCallback2;

/**
 * 接口调用层。
 * 负责激活、角色上报、自动登录、地区列表、记录查询等请求的异步编排。
 */
public class CommonPresenter {

    /**
     * Set to true only when a postActivate response carries code "0". reportRoleAsync resets it,
     * and the role-report loop reads it to stop early.
     */
    public static volatile boolean activated = false;
    /**
     * Sleep in milliseconds before each role-report attempt: 0 on the first pass, then 5000 once
     * the loop sets it.
     */
    public static volatile int retryDelay = 0;
    /**
     * Holds the persisted "activate" flag as read at the start of each poll pass. The poll loop
     * reads it to decide whether to stop.
     */
    public static volatile boolean activateDone = false;
    /**
     * Sleep in milliseconds before each poll check: 0 on the first pass, then 5000.
     */
    public static volatile int pollInterval = 0;

    public static boolean isActivated() {
        return activated;
    }

    public static int getRetryDelay() {
        return retryDelay;
    }

    // 同步等待请求结束后返回结果
    public static boolean postActivate(Map<String, Object> dJsonObject) {
        // The latch starts at one and only onComplete counts it down, so the caller's thread stays
        // blocked until the task reports completion.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new ActivatePostTask().execute(dJsonObject, new RequestCallback() {
            public void handleResponse(String response) {
                BaseResModel baseResModel = new Gson().fromJson(response, BaseResModel.class);
                // Gson yields null for an empty body, hence the null check. A failed or non-"0"
                // reply leaves activated as it was, not forced to false.
                if (baseResModel != null && TextUtils.equals("0", baseResModel.code)) {
                    activated = true;
                }
            }

            @Override
            public void onComplete() {
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onFailure(String custom_message, int code) {
            }
        });
        try {
            // An interrupt is swallowed, and the method returns whatever the shared flag holds at
            // that moment.
            countDownLatch.await();
        } catch (Throwable e) {
        }
        // Returns the shared static flag rather than a per-call result, so a success recorded
        // earlier still reads as true.
        return activated;
    }

    public static void reportRoleAsync(final String role, final String role_id) {
        // Both values are reset so the first pass does not sleep and an earlier success cannot end
        // this run at once.
        retryDelay = 0;
        activated = false;
        final Map<String, Object> dJsonObject = new HashMap<>();
        dJsonObject.put("role", CommonTools.params2Str(role));
        dJsonObject.put("role_id", CommonTools.params2Str(role_id));
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Trace: pass 0 sleeps 0 ms and posts. Passes 1 and 2 each sleep 5000 ms, check
                // the flag, then post. That makes at most three posts and 10 seconds of waiting
                // before the fallback check.
                for (int i = 0; i < 3; i++) {
                    try {
                        Thread.sleep(getRetryDelay());
                    } catch (Throwable e) {
                    }
                    if (isActivated()) {
                        return;
                    }
                    retryDelay = 5000;
                    postActivate(dJsonObject);
                }
                if (!isActivated()) {
                    // Fallback only after three posts without success. It hands the original role
                    // and role_id to RoleReportThread.
                    new RoleReportThread(role, role_id).start();
                }
            }
        });
    }

    // 同步等待请求结束后返回本地激活状态
    public static boolean activate() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // A double-brace anonymous HashMap builds the params. bd_info is URL-encoded as UTF-8 and
        // left out when empty. If encoding throws, the error is printed and the request goes out
        // without bd_info.
        new ActivateTask().execute(new HashMap<String, Object>() {{
            try {
                String bdInfo = UpDataModel.bdInfo();
                if (!TextUtils.isEmpty(bdInfo)) {
                    put("bd_info", URLEncoder.encode(bdInfo, "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }}, new RequestCallback() {
            public void handleResponse(String response) {
                BaseResModel baseResModel = new Gson().fromJson(response, BaseResModel.class);
                if (baseResModel == null) {
                    return;
                }
                if (TextUtils.equals("0", baseResModel.code)) {
                    // Success is persisted in KeyValueStore, which later activate calls and
                    // buildAuthParamsWithBd read. It also sets CommonParamUtils.addBDInfo.
                    KeyValueStore.getInstance().setFlag("activate");
                    CommonParamUtils.addBDInfo = true;
                }
            }

            @Override
            public void onComplete() {
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onFailure(String custom_message, int code) {
            }
        });
        try {
            countDownLatch.await();
        } catch (Throwable e) {
        }
        // The result comes from the persisted flag, so a device activated in any earlier run
        // returns true even if this request failed.
        return KeyValueStore.getInstance().getFlag("activate");
    }

    public static int getPollInterval() {
        return pollInterval;
    }

    public static void startActivationPoll() {
        // Resets the delay and the done flag so the first pass checks at once.
        pollInterval = 0;
        activateDone = false;
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 3; i++) {
                    // The persisted flag is read before the sleep. On an already-activated device,
                    // the first pass sleeps 0 ms, tracks "true" and returns without sending a
                    // request.
                    setActivateDone(KeyValueStore.getInstance().getFlag("activate"));
                    try {
                        Thread.sleep(getPollInterval());
                    } catch (Throwable e) {
                    }
                    if (isActivateDone()) {
                        try {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("status", "true");
                            // Tracking failures are caught so they can never stop the loop. The
                            // "false" event below follows the same rule.
                            LogUtils.trackData("activate", "3", map);
                        } catch (Throwable e) {
                        }
                        return;
                    }
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("status", "false");
                        LogUtils.trackData("activate", "3", map);
                    } catch (Throwable e) {
                    }
                    // From here on each pass waits 5000 ms. Trace: pass 0 calls activate() once;
                    // passes 1 and 2 re-read the flag, wait, and call again, for up to three
                    // requests.
                    pollInterval = 5000;
                    activate();
                }
                // activateDone still holds the value read at the start of the last pass, not the
                // outcome of the third activate(), so ConfigPollThread starts whenever that read
                // was false.
                if (!isActivateDone()) {
                    new ConfigPollThread().start();
                }
            }
        });
    }

    public static boolean isActivateDone() {
        return activateDone;
    }

    // 登录状态为 1002/1003 时先续期，再自动登录
    public static void renewAndLogin(final UserInfoModel oldUserInfo, final Context mContext, final InAutoLoginCallback callback) {
        // Only status 1002 or 1003 triggers renewal. Any other value, for example 0, goes straight
        // to autoLogin with no renewal request.
        int status1002Or1003 = CommonTools.checkLoginStatus(oldUserInfo);
        boolean shouldRenew = ((status1002Or1003 == 1002 ||
                status1002Or1003 == 1003) ? true : false);
        if (!shouldRenew) {
            autoLogin(oldUserInfo, mContext, callback);
            return;
        }
        // Renewal sends access_key and version "3" with no bd info, unlike autoLogin.
        new TokenRenewalPresenter().execute(buildAuthParams(oldUserInfo.access_key), new RequestCallback() {
            public void handleResponse(String response) {
                try {
                    RenewalResModel renewalResModel = new Gson().fromJson(response, RenewalResModel.class);
                    // Only a non-empty expires overwrites the old record. Parse errors, including
                    // a null model from an empty body, are swallowed, and the login still goes
                    // ahead.
                    if (!TextUtils.isEmpty(renewalResModel.expires)) {
                        oldUserInfo.expires = renewalResModel.expires;
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public void onComplete() {
                // The login is chained from onComplete rather than onSuccess, and onFailure does
                // nothing. The login therefore runs with whatever oldUserInfo holds after renewal.
                CommonPresenter.autoLoginEntry(oldUserInfo, mContext, callback);
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onFailure(String custom_message, int code) {
            }
        });
    }

    /**
     * Each of these setters stores the value in its shared static and returns the same value.
     */
    public static int setRetryDelay(int delay) {
        retryDelay = delay;
        return delay;
    }

    public static boolean setActivateDone(boolean done) {
        activateDone = done;
        return done;
    }

    public static boolean setActivated(boolean activate) {
        activated = activate;
        return activate;
    }

    public static int setPollInterval(int interval) {
        pollInterval = interval;
        return interval;
    }

    /**
     * 拉取基础地区列表，失败时回退到本地缓存。
     */
    public static void loadBaseArea() {
        // No request params are sent, and onComplete has no work to do.
        new BaseAreaTask().execute(new HashMap(), new RequestCallback() {
            public void handleResponse(String response) {
                try {
                    // A fresh response that fails to parse falls back to the cached copy under
                    // "base_area".
                    applyCountryList(response, false);
                } catch (Throwable e) {
                    try {
                        String cache = KeyValueStore.getInstance().getString("base_area");
                        if (!TextUtils.isEmpty(cache)) {
                            applyCountryList(cache, true);
                        }
                    } catch (Throwable e2) {
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onFailure(String custom_message, int code) {
                // A failed request uses the same cache fallback. If the cache is empty,
                // CountryManager is left untouched.
                try {
                    String cache = KeyValueStore.getInstance().getString("base_area");
                    if (!TextUtils.isEmpty(cache)) {
                        applyCountryList(cache, true);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    public static void applyCountryList(String json, boolean fromCache) throws Throwable {
        parseCountryList(json, fromCache);
    }

    /**
     * Throws on a missing countryList or list key or malformed JSON. Callers catch this to trigger
     * the cache fallback.
     */
    public static void parseCountryList(String json, boolean fromCache) throws Throwable {
        JSONObject jObj = new JSONObject(json);
        // countryList is read as text and parsed a second time, so it may arrive as a JSON-encoded
        // string.
        String countryListJson = jObj.getString("countryList");
        JSONObject countryObj = new JSONObject(countryListJson);
        JSONArray list = countryObj.getJSONArray("list");
        List<CountryModel> countryList = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            // optString gives an empty string for a missing field, so an item with no id is still
            // added.
            String id = item.optString("id");
            String cname = item.optString("cname");
            String countryId = item.optString("country_id");
            countryList.add(new CountryModel(id, cname, countryId));
        }
        // An empty list leaves CountryManager and the cache unchanged. Only fresh responses are
        // written back, so parsing the cache never rewrites it.
        if (countryList.size() > 0) {
            CountryManager.getInstance().setCountryList(countryList);
            if (!fromCache) {
                KeyValueStore.getInstance().putString("base_area", json);
            }
        }
    }

    /**
     * 上报游戏角色信息。
     */
    public static void reportRole(String user_id, String server_id, String server_name, String role_id, String role) {
        // Every value passes through params2Str. The role name goes under "role_name" here but
        // under "role" in reportRoleAsync. The response is ignored.
        Map<String, Object> dJsonObject = new HashMap<>();
        dJsonObject.put("server_id", CommonTools.params2Str(server_id));
        dJsonObject.put("server_name", CommonTools.params2Str(server_name));
        dJsonObject.put("role_id", CommonTools.params2Str(role_id));
        dJsonObject.put("role_name", CommonTools.params2Str(role));
        dJsonObject.put("user_id", CommonTools.params2Str(user_id));
        new RoleReportTask().execute(dJsonObject, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String response) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(String custom_message, int code) {
            }
        });
    }

    /**
     * 自动登录核心。
     */
    public static void autoLogin(final UserInfoModel oldUserInfo, final Context mContext, final InAutoLoginCallback callback) {
        // bd info is added only when the "activate" flag is persisted.
        new AutoLoginTask().execute(buildAuthParamsWithBd(oldUserInfo.access_key), new RequestCallback() {
            public void handleResponse(String response) {
                try {
                    UserInfoModel newUserInfo = new Gson().fromJson(response, UserInfoModel.class);
                    // login_type is copied from the old record before any branch, so both the
                    // success and failure paths carry it.
                    newUserInfo.login_type = oldUserInfo.login_type;
                    if (TextUtils.equals("0", newUserInfo.code)) {
                        CommonParamUtils.addBDInfo = true;
                        // A copy is stored only when uid and access_key are non-empty. The caller
                        // gets onSuccess either way.
                        if (checkUserValid(newUserInfo)) {
                            UserDao.getInstance().saveUser(newUserInfo.uid, newUserInfo.copy());
                        }
                        callback.onSuccess(newUserInfo);
                    } else {
                        // On any code other than "0", the error fields move onto the old record
                        // and the stored user is removed. The failure is logged and reported with
                        // the second argument false.
                        oldUserInfo.code = newUserInfo.code;
                        oldUserInfo.message = newUserInfo.message;
                        oldUserInfo.account_close_info = newUserInfo.account_close_info;
                        oldUserInfo.custom_message = MessageUtils.getCustomMessage(newUserInfo.server_message, newUserInfo.message, newUserInfo.code);
                        UserDao.getInstance().removeUser(oldUserInfo.uid);
                        UserInfoUtils.logData("login", "auto_login",
                                "0", oldUserInfo, oldUserInfo.code, oldUserInfo.message,
                                oldUserInfo.login_type, CommonTools.checkLoginStatusForRenewal3(oldUserInfo), CommonTools.checkLoginStatusForRenewal2(oldUserInfo),
                                "0");
                        callback.onFailed(oldUserInfo, false);
                    }
                } catch (Throwable e) {
                    UserInfoModel unKnowModel = new UserInfoModel();
                    unKnowModel.custom_message = "网络异常，请重试";
                    unKnowModel.code = String.valueOf(-11);
                    callback.onFailed(unKnowModel, true);
                }
            }

            @Override
            public void onComplete() {
                // Completion is forwarded to the login callback as well.
                callback.onComplete();
            }

            @Override
            public void onFailure(String custom_message, int code) {
                // The old record takes the transport message and code before the branch.
                oldUserInfo.custom_message = custom_message;
                oldUserInfo.code = String.valueOf(code);
                // The second onFailed argument is false for an empty message with code 0, and for
                // codes 6 or 7. Any other failure, for example code 500, passes true.
                if (TextUtils.isEmpty(custom_message) && code == 0) {
                    callback.onFailed(oldUserInfo, false);
                } else if (code == 6 || code == 7) {
                    callback.onFailed(oldUserInfo, false);
                } else {
                    callback.onFailed(oldUserInfo, true);
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }
        });
    }

    /**
     * Failure is reported as onSuccess(""), so callers must treat an empty string as "no data".
     */
    public static void queryRecords(UserInfoModel userInfoModel, String queryType, String pageToken, final InCallback callback) {
        Map<String, Object> authParams = buildRecordParams(queryType, pageToken, userInfoModel);
        new RecordQueryTask().execute(authParams, new RequestCallback() {
            public void handleResponse(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(String custom_message, int code) {
                callback.onSuccess("");
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }
        });
    }

    public static void fetchCountryList(final InCallback callback) {
        // Sends no params and passes the raw response body through. A failure again arrives as
        // onSuccess("").
        new NoticeListTask().execute(new HashMap(), new RequestCallback() {
            public void handleResponse(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(String custom_message, int code) {
                callback.onSuccess("");
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }
        });
    }

    /**
     * Delegates to hasValidCredentials.
     */
    public static boolean checkUserValid(UserInfoModel userInfo) {
        return hasValidCredentials(userInfo);
    }

    /**
     * Delegates straight to autoLogin without the renewal check.
     */
    public static void autoLoginEntry(UserInfoModel userInfo, Context context, InAutoLoginCallback callback) {
        autoLogin(userInfo, context, callback);
    }

    /**
     * Sends the URL-encoded bd_info to HOST_DEVICE_INFO at /api/device/update. An empty value
     * sends nothing, and encoding or request errors are swallowed.
     */
    public static void uploadBdInfo() {
        try {
            String bdInfo = UpDataModel.bdInfo();
            if (!TextUtils.isEmpty(bdInfo)) {
                Map<String, Object> dJsonObject = new HashMap<>();
                dJsonObject.put("bd_info", URLEncoder.encode(bdInfo, "UTF-8"));
                CommonInterface.requestPost(dJsonObject, Arrays.asList(CommonInterface.HOST_DEVICE_INFO),
                        "/api/device/update", new ApiCallback2() {
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null user, or an empty uid or access_key, is invalid.
     */
    public static boolean hasValidCredentials(UserInfoModel user) {
        return user != null
                && !TextUtils.isEmpty(user.uid)
                && !TextUtils.isEmpty(user.access_key);
    }

    /**
     * The same pair that buildAuthParamsWithBd starts from, but without bd info.
     */
    public static Map<String, Object> buildAuthParams(String accessKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        params.put("version", "3");
        return params;
    }

    public static Map<String, Object> buildAuthParamsWithBd(String accessKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        params.put("version", "3");
        if (KeyValueStore.getInstance().getFlag("activate")) {
            CommonParamUtils.paramAddBDInfo(params);
        }
        return params;
    }

    /**
     * user must be non-null or this throws. A null pageToken or queryType is stored as null in the
     * map.
     */
    public static Map<String, Object> buildRecordParams(String queryType, String pageToken, UserInfoModel user) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.uid);
        params.put("access_key", user.access_key);
        params.put("query_period", queryType);
        params.put("page_token", pageToken);
        return params;
    }

}
