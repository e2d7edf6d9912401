/*
 * Records heartbeat statistics for a module and reports them. uploadHeartBeat formats the current
 * time with formatTime, parses it as a number and compares it with the timestamp stored in the
 * latest local record. When the new value is larger it restarts the ApiFacade counters from this
 * call; otherwise it adds to them. Either way it builds a string map and hands it to saveAndSend,
 * which stores it through HeartBeatRecorder and sends it with postLog as an asynchronous JSON
 * request. getHeartBeatValue reads the same stored record through loadLocalModule to return one
 * statistic, and saves and sends a zeroed record first when the time has moved on.
 */
package com.calvalio.base.heartBeat.data;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.base.heartBeat.HeartBeatSdk;
import com.calvalio.base.heartBeat.api.ApiFacade;
import com.calvalio.base.heartBeat.config.HeartBeatConstants;
import com.calvalio.base.heartBeat.database.HeartBeatRecorder;
import com.calvalio.base.heartBeat.database.HeartBean;
import com.calvalio.base.heartBeat.model.DataUpModel;
import com.calvalio.base.heartBeat.model.HeartLocalModule;
import com.calvalio.base.heartBeat.utils.SignUtils;
import com.calvalio.base.interfaces.Provider;
import com.calvalio.base.interfaces.heartbeat.IHeartBeatProvider;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 心跳数据上报类
 */
public class HeartBeatUploader {
    /**
     * Lazily created by getInstance; it is public and mutable, so code outside this class can also
     * replace it.
     */
    public static HeartBeatUploader instance;
    /**
     * Generated once when the class is initialised, so every log posted during one process run
     * carries the same trace_id.
     */
    public static final String traceId = UUID.randomUUID().toString();
    /**
     * One shared client for all uploads, so every call goes through the same connection pool and
     * dispatcher.
     */
    public static OkHttpClient httpClient = new OkHttpClient();

    /**
     * Double-checked creation: the unlocked test skips locking once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each creating one.
     */
    public static HeartBeatUploader getInstance() {
        if (instance == null) {
            synchronized (HeartBeatUploader.class) {
                if (instance == null) {
                    instance = new HeartBeatUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Casts whatever Provider returns for IHeartBeatProvider to HeartBeatSdk, so another
     * implementation would throw ClassCastException here; the callers in this class catch it.
     */
    public final String getSdkVersion(){
        return ((HeartBeatSdk) Provider.of(IHeartBeatProvider.class)).getConfig().env.sdkVer;
    }

    /**
     * 数据上传
     */
    public synchronized void uploadHeartBeat(Context context
            , final String modulename
            , final DataUpModel model
            , final long totalTime
            , final long totalSuccessTime) {
        // The method is synchronized, so the read, compare and update of the ApiFacade counters
        // runs for one call at a time; any exception, including a parse failure below, ends the
        // call without saving or sending.
        try {
            // This value and the stored timestamp are compared as numbers, so both must be digit
            // strings in the same format for the comparison to mark a newer period.
            String systemTimestamp = formatTime(ApiFacade.getInstance().getCurrentTime(), "");
            HeartLocalModule localModule = loadLocalModule(context, modulename);
            if (localModule != null) {
                // Missing fields fall back to "0" so that a record without them still parses
                // instead of throwing.
                String totalTimeStr = TextUtils.isEmpty(localModule.getTotalTime()) ? "0" : localModule.getTotalTime();
                String totalSuccessTimeStr = TextUtils.isEmpty(localModule.getTotalSuccessTime()) ? "0" : localModule.getTotalSuccessTime();
                String totalCountStr = TextUtils.isEmpty(localModule.getTotalCount()) ? "0" : localModule.getTotalCount();
                String systemTimestampStr = TextUtils.isEmpty(localModule.getSystemTimestamp()) ? "0" : localModule.getSystemTimestamp();
                long systemTimestampOld = Long.parseLong(systemTimestampStr);
                long systemTimestampNew = Long.parseLong(systemTimestamp);
                // Example: a stored timestamp that is empty becomes 0, so any positive new value
                // takes this branch.
                if (systemTimestampNew > systemTimestampOld) { //跨时间了,重置所有数据
                    // Resetting before adding makes this call's figures the first of the new
                    // period, so the map reports the raw arguments and a count of 1 instead of
                    // reading totals back.
                    ApiFacade.getInstance().resetTotalCount();
                    ApiFacade.getInstance().resetTotalSuccessTime();
                    ApiFacade.getInstance().resetTotalTime();
                    ApiFacade.getInstance().setSystemTimestamp(systemTimestampNew);
                    ApiFacade.getInstance().addTotalCount(1);
                    ApiFacade.getInstance().addTotalSuccessTime(totalSuccessTime);
                    ApiFacade.getInstance().addTotalTime(totalTime);
                    final Map<String, String> data = new HashMap<>();
                    data.put("totalTime", totalTime + "");
                    data.put("totalSuccessTime", totalSuccessTime + "");
                    data.put("totalCount", 1 + "");
                    data.put("systemTimestamp", systemTimestamp);
                    data.put("appId", model.getApp_id());
                    data.put("uid", model.getUid());
                    data.put("timeInterval", model.getInterval_time() + "");
                    data.put("", getSdkVersion());
                    data.put("clientRequestId", ApiFacade.getInstance().getClientRequestId());
                    data.put("client_request_udid", ApiFacade.getInstance().getClientRequestUdid());
                    saveAndSend(context, data, model);
                } else {
                    // Same period, or the clock went backwards: add to the running totals and
                    // report the values read back from ApiFacade after the update.
                    ApiFacade.getInstance().addTotalTime(totalTime);
                    ApiFacade.getInstance().addTotalSuccessTime(totalSuccessTime);
                    ApiFacade.getInstance().setSystemTimestamp(Long.parseLong(systemTimestamp));
                    ApiFacade.getInstance().addTotalCount(1);
                    final Map<String, String> data = new HashMap<>();
                    data.put("totalTime", ApiFacade.getInstance().getTotalTime() + "");
                    data.put("totalSuccessTime", ApiFacade.getInstance().getTotalSuccessTime() + "");
                    data.put("totalCount", ApiFacade.getInstance().getTotalCount() + "");
                    data.put("systemTimestamp", ApiFacade.getInstance().getSystemTimestamp() + "");
                    data.put("appId", model.getApp_id());
                    data.put("uid", model.getUid());
                    data.put("timeInterval", model.getInterval_time() + "");
                    data.put("", getSdkVersion());
                    data.put("clientRequestId", ApiFacade.getInstance().getClientRequestId());
                    data.put("client_request_udid", ApiFacade.getInstance().getClientRequestUdid());
                    saveAndSend(context, data, model);
                }
            } else {
                // No readable local record, as on first run or after a JSON parse failure, is
                // handled like the same-period case, so counters already held by ApiFacade keep
                // growing.
                ApiFacade.getInstance().addTotalTime(totalTime);
                ApiFacade.getInstance().addTotalSuccessTime(totalSuccessTime);
                ApiFacade.getInstance().setSystemTimestamp(Long.parseLong(systemTimestamp));
                ApiFacade.getInstance().addTotalCount(1);
                final Map<String, String> data = new HashMap<>();
                data.put("totalTime", ApiFacade.getInstance().getTotalTime() + "");
                data.put("totalSuccessTime", ApiFacade.getInstance().getTotalSuccessTime() + "");
                data.put("totalCount", ApiFacade.getInstance().getTotalCount() + "");
                data.put("systemTimestamp", ApiFacade.getInstance().getSystemTimestamp() + "");
                data.put("appId", model.getApp_id());
                data.put("uid", model.getUid());
                data.put("timeInterval", model.getInterval_time() + "");
                data.put("", getSdkVersion());
                data.put("clientRequestId", ApiFacade.getInstance().getClientRequestId());
                data.put("client_request_udid", ApiFacade.getInstance().getClientRequestUdid());
                saveAndSend(context, data, model);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 本地获取上传信息
     */
    public long getHeartBeatValue(Context context, final DataUpModel model
            , int index) {
        // Always reads the module named by HeartBeatConstants.moduleName, whatever module name
        // uploadHeartBeat was called with.
        HeartLocalModule localModule = loadLocalModule(context, HeartBeatConstants.moduleName);
        // All four results start at 0, which is what the caller gets if the record is missing or a
        // parse fails before they are set.
        long systemTimestampNew = 0;
        long totalCount = 0;
        long totalTime = 0;
        long totalSuccessTime = 0;
        try {
            String systemTimestamp = formatTime(ApiFacade.getInstance().getCurrentTime(), "");
            systemTimestampNew = Long.parseLong(systemTimestamp);
            if (localModule != null) {
                try {
                    totalTime = Long.parseLong(TextUtils.isEmpty(localModule.getTotalTime()) ? "0" : localModule.getTotalTime());
                    totalSuccessTime = Long.parseLong(TextUtils.isEmpty(localModule.getTotalSuccessTime()) ? "0" : localModule.getTotalSuccessTime());
                    totalCount = Long.parseLong(TextUtils.isEmpty(localModule.getTotalCount()) ? "0" : localModule.getTotalCount());
                    String systemTime = TextUtils.isEmpty(localModule.getSystemTimestamp()) ? "0" : localModule.getSystemTimestamp();
                    long systemTimestampOld = Long.parseLong(systemTime);
                    systemTimestampNew = Long.parseLong(systemTimestamp);
                    // A newer period makes the stored totals stale: the returned totals become 0
                    // and a zeroed record carrying the new timestamp is saved and sent; the
                    // ApiFacade counters are not reset here.
                    if (systemTimestampNew > systemTimestampOld) {
                        totalTime = 0;
                        totalSuccessTime = 0;
                        totalCount = 0;
                        final Map<String, String> data = new HashMap<>();
                        data.put("totalTime", totalTime + "");
                        data.put("totalSuccessTime", totalSuccessTime + "");
                        data.put("totalCount", totalCount + "");
                        data.put("systemTimestamp", systemTimestamp);
                        data.put("appId", model.getApp_id());
                        data.put("uid", model.getUid());
                        data.put("timeInterval", model.getInterval_time() + "");
                        data.put("", getSdkVersion());
                        data.put("clientRequestId", ApiFacade.getInstance().getClientRequestId());
                        data.put("client_request_udid", ApiFacade.getInstance().getClientRequestUdid());
                        saveAndSend(context, data, model);
                    } else {
                        // 未跨时间时返回本地记录的时间
                        systemTimestampNew = systemTimestampOld;
                    }
                } catch (Throwable e) {

                }
            }
        } catch (Throwable e) {

        }
        // The index selects the statistic: 1 total time, 2 success time, 3 count, 4 timestamp, and
        // any other index returns 0. Example: a stored totalCount of "7" in the same period with
        // index 3 returns 7.
        switch (index) {
            case 1:
                return totalTime;
            case 2:
                return totalSuccessTime;
            case 3:
                return totalCount;
            case 4:
                return systemTimestampNew;
            default:
                break;
        }
        return 0;
    }

    /**
     * Formats a millisecond epoch value with the given SimpleDateFormat pattern, using the default
     * locale and time zone; an invalid pattern throws IllegalArgumentException. A new formatter is
     * built on each call, so callers never share one.
     */
    public static String formatTime(long time, String formatStyle) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);
        return formatter.format(date);
    }

    /**
     * 本地缓存读取
     */
    public static HeartLocalModule loadLocalModule(Context context, String modulename) {
        // Returns null when there is no record, its extensions are empty, or the lookup or JSON
        // parsing throws, so callers treat every failure as having no local state.
        try {
            HeartBean localBean = HeartBeatRecorder.getInstance().queryLatest(context, modulename);
            if (localBean != null && !TextUtils.isEmpty(localBean.extensions)) {
                Gson json = new Gson();
                HeartLocalModule module = json.fromJson(localBean.extensions, HeartLocalModule.class);
                return module;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 保存数据库和上传埋点事件
     */
    public final void saveAndSend(Context context, Map<String, String> map, DataUpModel model) {
        // Storing and posting are skipped while the SDK is disabled, but the client request uuid
        // from the model is still passed to ApiFacade.
        try {
            if (HeartBeatSdk.isEnabled()) {
                Gson json = new Gson();
                // The record is stored before it is posted, and the post is asynchronous with
                // failures ignored, so a failed upload still leaves the local record in place.
                HeartBean bean = new HeartBean(json.toJson(map));
                HeartBeatRecorder.getInstance().record(context, bean);
                postLog(context, bean);
            }
            ApiFacade.getInstance().updateClientRequestUuid(model.getClient_request_uuid());
        } catch (Exception e) {
        }
    }

    /**
     * 埋点上传
     */
    public void postLog(Context context, HeartBean bean) {
        // Builds a body of the form {"logs":[one entry]}; the array is attached before it is
        // filled, which works because JSONObject holds the array by reference.
        try {
            JSONObject bodyJson = new JSONObject();
            JSONArray logsJsonArray = new JSONArray();
            bodyJson.put("logs", logsJsonArray);

            JSONObject singleLog = new JSONObject();
            singleLog.put("log_id", bean.logId);
            singleLog.put("trace_id", traceId);
            singleLog.put("", String.valueOf(System.currentTimeMillis()));
            singleLog.put("level", "2");
            singleLog.put("", toJsonObject(bean));
            logsJsonArray.put(singleLog);
            // The signature is computed over the same bodyJson.toString() text that is sent, so
            // the body must not change between building the request body and signing it.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    bodyJson.toString());
            Request request = new Request.Builder()
                    .url("https://log.example/collector/api/report")
                    .addHeader("L-App-Id", "YOUR_APP_ID")
                    .addHeader("L-Topic-Id", "EVENT-LOG-TOPIC")
                    .addHeader("L-Sign", SignUtils.sign(bodyJson.toString()))
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .post(requestBody)
                    .build();
            // enqueue runs the call on OkHttp's dispatcher threads and returns at once; failures
            // are ignored, and the response is closed so its connection goes back to the pool.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Copies the bean's fields into the log entry. The three optional string fields are added only
     * when non-empty, and distinct_id repeats the log id. If a put throws, copying stops but the
     * fields added so far are still returned.
     */
    public final JSONObject toJsonObject(HeartBean bean) {
        JSONObject object = new JSONObject();
        try {
            object.put("extensions", bean.extensions);
            object.put("logTime", bean.logTime);
            object.put("logType", bean.logType);
            object.put("user_id", bean.userId);
            object.put("server_id", bean.serverId);
            object.put("game_id", bean.gameId);
            object.put("", bean.reserved1);
            object.put("app_id", bean.appId);
            object.put("", bean.reserved2);
            object.put("merchant_id", bean.merchantId);
            if (!TextUtils.isEmpty(bean.reserved3)) {
                object.put("", bean.reserved3);
            }
            if (!TextUtils.isEmpty(bean.buvid)) {
                object.put("buvid", bean.buvid);
            }
            if (!TextUtils.isEmpty(bean.udid)) {
                object.put("udid", bean.udid);
            }
            object.put("channel_id", bean.channelId);
            object.put("distinct_id", bean.logId);

        } catch (Exception ex) {

        }
        return object;
    }

}
