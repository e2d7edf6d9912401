/*
 * Sends requests to a log collector service through HttpClientUtils. getConfig fetches
 * configuration, passing SDK, game, user and device values as request parameters. reportInfo posts
 * a JSON body with app, topic and signature headers. Both hand their outcome to the given
 * StringCallback and return early when the PatchProxy result reports isSupported.
 */
package com.base.track.api;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.track.Track;
import com.base.track.http.HttpClientUtils;
import com.base.track.http.StringCallback;
import com.calvalio.cobbler.patch.PatchProxy;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TrackApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void getConfig(String sdkTypeId, String sdkVer, String gameId, String gameVer, String userId, String udid, String buvid, String ts, StringCallback callback) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{sdkTypeId, sdkVer, gameId, gameVer, userId, udid, buvid, ts, callback}, null, patchRedirect, true, 3156, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, StringCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each setParams returns the builder, so the chain attaches all eight values as named
        // parameters before execute passes the response to callback.
        HttpClientUtils.doRequest("https://log-collector.example/collector/admin/config").setParams("sdk_type_id", sdkTypeId).setParams("sdk_ver", sdkVer).setParams("game_id", gameId).setParams("game_ver", gameVer).setParams("user_id", userId).setParams("udid", udid).setParams("buvid", buvid).setParams("ts", ts).execute(callback);
    }

    public static void reportInfo(String lappid, String ltopicid, String lsign, String body, StringCallback callback) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{lappid, ltopicid, lsign, body, callback}, null, patchRedirect, true, 3157, new Class[]{String.class, String.class, String.class, String.class, StringCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty covers both null and empty, so a missing proid leaves the topic
        // unchanged; topic "log" with proid "7" becomes "log-7".
        if (!TextUtils.isEmpty(Track.proid)) {
            ltopicid += "-" + Track.proid;
        }
        // The body string is sent as given with a UTF-8 JSON media type; it is not checked to be
        // valid JSON here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        HttpClientUtils.doRequest("https://log-collector.example/collector/api/report").setHeaders("L-App-Id", lappid).setHeaders("L-Topic-Id", ltopicid).setHeaders("L-Sign", lsign).setHeaders("Content-Type", "application/json").setHeaders("Accept", "application/json").setRequestBody(requestBody).execute(callback);
    }
}
