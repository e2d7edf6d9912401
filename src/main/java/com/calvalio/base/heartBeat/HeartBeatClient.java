/*
 * Runs heartbeats on one daemon timer thread. start marks the online time, fetches the config and
 * then calls resume, which schedules beat at a fixed delay. Each beat stores a HeartBean and calls
 * upload, which sends one batch through HeartBeatApi. The constructor links this client into
 * ApiFacade. The stopped flag is set before appDestroy shuts the timer down, so every later resume
 * returns early and nothing is scheduled on a shut-down executor.
 */
package com.calvalio.base.heartBeat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.calvalio.base.heartBeat.api.ApiFacade;
import com.calvalio.base.heartBeat.api.HeartBeatApi;
import com.calvalio.base.heartBeat.database.HeartBeanDao;
import com.calvalio.base.heartBeat.database.HeartBeatRecorder;
import com.calvalio.base.heartBeat.database.HeartBean;
import com.calvalio.base.heartBeat.interfaces.APICallback;
import com.calvalio.base.heartBeat.interfaces.PreDefined;
import com.calvalio.base.heartBeat.model.DataParamsModel;
import com.calvalio.base.model.UpDataModel;
import com.http.lib.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Beats while the game is online: it first asks the heartbeat config for the interval, then at each
 * beat writes a record to the local database and uploads the oldest records not yet sent, a batch at
 * a time; a batch the server took is deleted. Offline or stopped, the beats pause.
 */
public class HeartBeatClient {
    /**
     * Largest number of records in one upload. Each beat sends at most one batch, so a backlog of
     * 120 records needs at least three accepted uploads.
     */
    public static final int BATCH = 50;
    public final PreDefined preDefined;
    public final HeartBeatApi api;
    /**
     * A single thread, so beats never overlap. It is a daemon thread, so it does not keep the
     * process alive.
     */
    public final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "heartbeat");
        thread.setDaemon(true);
        return thread;
    });
    public volatile ScheduledFuture<?> beats;
    /**
     * True while a batch is in flight. Both callbacks clear it, so after a failed send the next
     * beat can retry the same records.
     */
    public volatile boolean uploading;
    /** Set by stop and appDestroy: a config reply that comes later does not start the beats again. */
    public volatile boolean stopped;
    public Context context;
    public DataParamsModel params;

    public HeartBeatClient(PreDefined preDefined) {
        this.preDefined = preDefined;
        this.api = new HeartBeatApi(preDefined);
        // Stores the most recently built client and its PreDefined in the shared ApiFacade, so
        // ApiFacade.stopHeartbeat pauses this client.
        ApiFacade.getInstance().preDefined = preDefined;
        ApiFacade.getInstance().client = this;
    }

    public void start(Context context, DataParamsModel params, String branch) {
        // Keeps the application context rather than an Activity, because the timer outlives
        // screens.
        this.context = context.getApplicationContext();
        this.params = params;
        ApiFacade.getInstance().onAppOnline(ApiFacade.getInstance().getLifecycleParams());
        api.fetchConfig(baseParams(), new APICallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A positive interval_time replaces the stored interval. Zero, a missing key
                    // or unparsable text keeps the current one.
                    long interval = new JSONObject(result).optLong("interval_time");
                    if (interval > 0) {
                        HeartBeatSdk.getInstance().getHeartBeatConfig().connectionConfig.intervalTimeMs = interval;
                    }
                } catch (Exception e) {
                }
                // Beats start whether the config call succeeds or fails.
                resume();
            }

            @Override
            public void onFail(HttpException e) {
                resume();
            }
        });
    }

    /**
     * Needs params set by start. beat and upload use it too.
     */
    private Map<String, Object> baseParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", params.app_id);
        map.put("uid", params.uid);
        return map;
    }

    public synchronized void resume() {
        // Returns early when stopped, before start, or while a schedule is still live, so repeated
        // online events never stack two schedules.
        if (stopped || context == null || (beats != null && !beats.isDone())) {
            return;
        }
        // Example: an interval of 30000 ms with a minimum of 60000 ms beats every 60000 ms.
        long interval = Math.max(preDefined.getIntervalTime(), preDefined.getMinimumIntervalTime());
        // The first beat waits one interval. Each later beat starts a full interval after the
        // previous one finished.
        beats = timer.scheduleWithFixedDelay(this::beat, interval, interval, TimeUnit.MILLISECONDS);
    }

    public synchronized void pause() {
        if (beats != null) {
            // Does not interrupt a beat that is running. Clearing beats lets resume schedule
            // again.
            beats.cancel(false);
            beats = null;
        }
    }

    public void beat() {
        HeartBean bean = new HeartBean(new JSONObject(baseParams()).toString());
        bean.serverId = params.server_id;
        bean.gameId = params.game_id;
        bean.merchantId = params.merchant_id;
        bean.channelId = params.channel_id;
        bean.appVer = params.app_ver;
        bean.sdkVer = UpDataModel.SDK_VER;
        bean.buvid = preDefined.getCurBuvid();
        bean.oldBuvid = preDefined.getOldBuvid();
        bean.sysVer = Build.VERSION.RELEASE;
        bean.model = Build.MODEL;
        bean.brand = Build.BRAND;
        bean.platform = "android";
        // The record is written before the upload, so this beat's record can be in the batch it
        // sends.
        HeartBeatRecorder.getInstance().record(context, bean);
        upload();
    }

    /** Sends the oldest records not yet sent; one batch in flight at a time. */
    public void upload() {
        // A beat that comes while a batch is in flight sends nothing. The records wait for a later
        // beat.
        if (uploading) {
            return;
        }
        final HeartBeanDao dao = HeartBeanDao.getInstance(context);
        final List<HeartBean> batch = dao.queryOldest(BATCH);
        if (batch.isEmpty()) {
            return;
        }
        JSONArray logs = new JSONArray();
        for (HeartBean bean : batch) {
            logs.put(new JSONObject(toMap(bean)));
        }
        Map<String, Object> map = baseParams();
        map.put("logs", logs.toString());
        uploading = true;
        api.sendHeartbeat(map, new APICallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only a reply whose code is "0" deletes the batch. Any other code, or an
                    // unparsable reply, keeps the records for resending.
                    if ("0".equals(new JSONObject(result).optString("code"))) {
                        dao.deleteInBatches(batch);
                    }
                } catch (Exception e) {
                }
                uploading = false;
            }

            @Override
            public void onFail(HttpException e) {
                uploading = false;
            }
        });
    }

    /**
     * Only these nine fields go into an uploaded log. The device and version fields set in beat
     * stay in the local record.
     */
    private static Map<String, Object> toMap(HeartBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("distinct_id", bean.distinctId);
        map.put("log_time", bean.logTime);
        map.put("log_type", bean.logType);
        map.put("user_id", bean.userId);
        map.put("app_id", bean.appId);
        map.put("server_id", bean.serverId);
        map.put("channel_id", bean.channelId);
        map.put("buvid", bean.buvid);
        map.put("detail", bean.trackDetail);
        return map;
    }

    public void appOnline(Activity activity) {
        // Restarts the online clock before resuming the beats.
        ApiFacade.getInstance().onAppOnline(ApiFacade.getInstance().getLifecycleParams());
        resume();
    }

    public void appOffline(Activity activity) {
        // Only pauses. stopped stays false, so a later appOnline resumes.
        pause();
    }

    public void stop(Activity activity) {
        stopped = true;
        pause();
    }

    public void appDestroy(Activity activity) {
        stop(activity);
        timer.shutdown();
    }

    public void dispatchActivity(Activity activity) {
        // Handled exactly like appOnline.
        appOnline(activity);
    }
}
