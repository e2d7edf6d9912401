package com.calvalio.base.heartBeat.database;

import com.calvalio.base.heartBeat.config.HeartBeatConstants;

import org.json.JSONObject;

import java.util.UUID;

/**
 * One heartbeat record (a row of HeartBean). A record made from a JSON detail keeps it as its
 * extensions / trackDetail, takes appId and uid from it, and gets a fresh id and the current time.
 */
public class HeartBean {
    public String trackDetail, extensions, logId, distinctId, logTime, logType, userId, serverId, gameId, appId,
            merchantId, channelId, buvid, oldBuvid, udid, sdkVer, appVer, sysVer, model, brand, platform, dp, net,
            oaid, operators, dateString, reserved1, reserved2, reserved3;

    public HeartBean() {
    }

    public HeartBean(String json) {
        trackDetail = extensions = json;
        // The same fresh UUID serves as both logId and distinctId.
        logId = distinctId = UUID.randomUUID().toString();
        logTime = String.valueOf(System.currentTimeMillis());
        logType = HeartBeatConstants.moduleName;
        // A detail that is not a JSON object leaves appId and userId null; the record still keeps
        // the raw text, the id and the time.
        try {
            JSONObject detail = new JSONObject(json);
            appId = detail.optString("appId", null);
            userId = detail.optString("uid", null);
        } catch (Exception e) {
        }
    }
}
