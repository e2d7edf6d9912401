/*
 * getInstance lazily creates a single instance through double-checked locking. init() must run
 * before update() does anything. The monitor of the instance guards enabled, appId, topicId and
 * pending together. send() and apply() each hold it while they decide, so an event is either
 * queued before apply() drains the list or sees the new enabled value; it is never lost in between
 * unless the queue is full.
 */
package com.base.baseconnnect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.base.commonlib.buvid.DigestUtils;
import com.base.oaid.IdsManager;
import com.base.track.api.TrackApi;
import com.base.track.http.StringCallback;
import com.base.trackingdata.constants.LogLevel;
import com.calvalio.base.model.UpDataModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's link to the tracking collector. update() fetches the collector's config for this game
 * and device (TrackApi.getConfig): the report app/topic ids and a device strategy, which
 * StrategyInfo turns into "this device reports or not". Events are then posted as JSON
 * (TrackApi.reportInfo, signed with the body's MD5); events from before the config arrives wait
 * (up to MAX_PENDING), and are dropped if the device does not report. The game's ids come from the
 * host manifest's meta-data (hc_sdk_type, hc_appid).
 */
public class BaseSDKConnectManager {
    /**
     * While the config is unknown, events beyond the 100th are discarded without any log.
     */
    public static final int MAX_PENDING = 100;
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile BaseSDKConnectManager instance;

    public Context context;
    /**
     * Stays "0" until trackLogin. Its value is read when the config request is built and again
     * when each event is built.
     */
    public volatile String userId = "0";
    /** Null until the config arrives, then whether this device reports. */
    public Boolean enabled;
    public String appId;
    public String topicId;
    /**
     * Read and changed only while holding this instance's lock.
     */
    public final List<String> pending = new ArrayList<>();

    public static BaseSDKConnectManager getInstance() {
        if (instance == null) {
            synchronized (BaseSDKConnectManager.class) {
                if (instance == null) {
                    instance = new BaseSDKConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context, so the long-lived singleton holds no Activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void update() {
        Context context = this.context;
        // Returns without requesting anything when init() has not run.
        if (context == null) {
            return;
        }
        String gameVer = "";
        Bundle meta = null;
        try {
            PackageManager pm = context.getPackageManager();
            // String.valueOf turns a null versionName into "null". If the package lookup fails,
            // the version stays "".
            gameVer = String.valueOf(pm.getPackageInfo(context.getPackageName(), 0).versionName);
            meta = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // When there is no meta-data, an empty Bundle is used, and text() sends "" for each
        // missing key.
        meta = meta != null ? meta : new Bundle();
        TrackApi.getConfig(text(meta.get("hc_sdk_type")), UpDataModel.getSdk_ver(), text(meta.get("hc_appid")), gameVer, userId,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                IdsManager.getInstance(context).getOAID(), String.valueOf(System.currentTimeMillis()), new StringCallback() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            // Any parse failure, such as a body that is not JSON or one without
                            // "data", is routed to onFailure. enabled then stays null, and events
                            // keep queueing.
                            apply(new JSONObject(body).getJSONObject("data"));
                        } catch (Exception e) {
                            onFailure(e);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.w("BaseSDKConnect", "no tracking config", e);
                    }
                });
    }

    private void apply(JSONObject config) {
        List<String> waiting;
        synchronized (this) {
            appId = config.optString("lappid");
            topicId = config.optString("ltopicid");
            enabled = new StrategyInfo(config.optString("needinit_key"), config.optString("needinit_value"))
                    .needInit(config.optString("sdk_ver"));
            // Copies the list and clears it under the lock. The queued events are posted only
            // after the lock is released.
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        // enabled is non-null at this point. When it is false, the copied events are discarded.
        if (enabled) {
            for (String body : waiting) {
                post(body);
            }
        }
    }

    public void trackLogin(String uid) {
        // userId is set before the event is built, so the login event carries the new uid.
        userId = uid;
        send("login", false, null, "login", null, LogLevel.normal.getLevel(), null);
    }

    public void reportClickEvent(boolean isForce, String page, String eventId, String module, String level, Map<String, String> extensions) {
        send("click", isForce, page, eventId, module, level, extensions);
    }

    public void reportCustomEvent(boolean isForce, String page, String eventId, String module, String level, Map<String, String> extensions) {
        send("custom", isForce, page, eventId, module, level, extensions);
    }

    public void reportPageViewEvent(boolean isForce, String page, String eventId, String module, String level, Map<String, String> extensions) {
        send("page_view", isForce, page, eventId, module, level, extensions);
    }

    public void reportEvent(String eventId, Map<String, String> extensions) {
        send("event", false, null, eventId, null, LogLevel.normal.getLevel(), extensions);
    }

    private void send(String type, boolean force, String page, String eventId, String module, String level, Map<String, String> extensions) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", type);
        event.put("page", page);
        event.put("event_id", eventId);
        event.put("module", module);
        event.put("level", level);
        event.put("force", force);
        event.put("user_id", userId);
        event.put("ts", System.currentTimeMillis());
        event.put("ext", extensions == null ? null : new JSONObject(extensions));
        // Serialized once here. The same string is both queued and hashed, so a queued event is
        // posted exactly as it was built.
        String body = new JSONObject(event).toString();
        synchronized (this) {
            // The config has not been applied yet, so the event is queued if there is room and the
            // method stops.
            if (enabled == null) {
                if (pending.size() < MAX_PENDING) {
                    pending.add(body);
                }
                return;
            }
        }
        if (enabled) {
            post(body);
        }
    }

    private void post(String body) {
        // The MD5 is computed over the exact body string that is sent, so the body must not change
        // between hashing and posting.
        TrackApi.reportInfo(appId, topicId, DigestUtils.md5Hex(body), body, new StringCallback() {
            @Override
            public void onSuccess(String reply) {
            }

            @Override
            public void onFailure(Exception e) {
                Log.w("BaseSDKConnect", "event not reported", e);
            }
        });
    }

    private static String text(Object value) {
        // Turns null into "" and any other value into its toString(); for example, an integer
        // meta-data value 123 becomes "123".
        return value == null ? "" : value.toString();
    }
}
