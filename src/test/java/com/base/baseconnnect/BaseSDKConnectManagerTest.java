package com.base.baseconnnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.base.commonlib.buvid.DigestUtils;
import com.base.track.Track;
import com.base.track.api.TrackApi;
import com.base.track.http.StringCallback;
import com.example.server.Flow;
import com.example.server.StandInServer;
import com.example.server.TrackBackend;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class BaseSDKConnectManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This holds the backend's record of received events and its per-game strategies.
     */
    private TrackBackend backend;

    @Before
    public void setUp() {
        backend = StandInServer.start().backend(TrackBackend.class);
        // Without these resets, a manager or application left by an earlier test would be reused.
        BaseSDKConnectManager.instance = null;
        AppInitializer.getInstance().application = null;
    }

    @After
    public void tearDown() {
        Track.proid = null;
    }

    /** The game's ids in the host manifest's meta-data, then the SDK's start (GSCPubCommon.init). */
    private BaseSDKConnectManager start(String gameId) {
        Bundle meta = new Bundle();
        // This is the SDK type, and 3312 reappears in the expected topic "sdk-3312".
        meta.putInt("hc_sdk_type", 3312);
        meta.putString("hc_appid", gameId);
        // Writes the meta-data straight into the shadow package info, so the initializer reads it
        // from the application info.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        AppInitializer.getInstance().init(app);
        return BaseSDKConnectManager.getInstance();
    }

    private List<String> events(String appId) {
        // Returns the bodies of the events the backend received under appId, in arrival order.
        return backend.events().stream().filter(e -> e.appId.equals(appId)).map(e -> e.body).collect(Collectors.toList());
    }

    @Test
    public void trackApiPostsSignedEventsUnderTheProductTopic() throws Exception {
        Track.proid = "p";
        String body = "{\"event\":\"open\"}";
        CompletableFuture<String> reply = new CompletableFuture<>();
        // The signature is the MD5 hex of the body, and the backend refuses a mismatch with HTTP
        // 400, as the second call shows.
        TrackApi.reportInfo("app-x", "t1", DigestUtils.md5Hex(body), body, callback(reply));
        assertTrue(reply.get(5, TimeUnit.SECONDS).startsWith("{\"code\":0"));
        TrackBackend.Event event = backend.events().get(backend.events().size() - 1);
        // The topic is the given topic id joined to Track.proid by a dash, so "t1" and "p" give
        // "t1-p".
        assertEquals("t1-p", event.topicId);
        assertEquals(body, event.body);

        CompletableFuture<String> refused = new CompletableFuture<>();
        TrackApi.reportInfo("app-x", "t1", "not-the-md5", body, callback(refused));
        assertTrue(refused.get(5, TimeUnit.SECONDS).startsWith("failed: java.io.IOException: HTTP 400"));
    }

    /**
     * Adapts the callback to a future so the test can wait on it. A failure completes the future
     * with "failed: " and the exception's text rather than completing it exceptionally.
     */
    private static StringCallback callback(CompletableFuture<String> reply) {
        return new StringCallback() {
            public void onSuccess(String text) {
                reply.complete(text);
            }

            public void onFailure(Exception e) {
                reply.complete("failed: " + e);
            }
        };
    }

    @Test
    public void reportsEventsOnceTheCollectorsConfigLetsThisDevice() throws Exception {
        BaseSDKConnectManager manager = start("game-7");
        // This event is reported before update(), and the wait below expects it to arrive once the
        // config has been fetched.
        manager.reportCustomEvent(true, "gs-cloud-storage", "init", "GSCloudStorage", "1", Map.of("appId", "7"));
        manager.update();
        Flow.until(() -> events("app-game-7").size() == 1);
        assertTrue(events("app-game-7").get(0).contains("\"event_id\":\"init\""));
        assertEquals("sdk-3312", manager.topicId);

        manager.trackLogin("42");
        Flow.until(() -> events("app-game-7").size() == 2);
        assertTrue(events("app-game-7").get(1).contains("\"user_id\":\"42\""));
    }

    @Test
    public void dropsTheEventsOfADeviceThatTheStrategyLeavesOut() throws Exception {
        // Rule 4 on the system version compares for equality, as StrategyInfoTest checks, so only
        // API level 21 passes and the test device is expected to be left out.
        backend.strategy("game-8", "0,4,0,0,0,0,0", "0,21,0,0,0,0,0");
        BaseSDKConnectManager manager = start("game-8");
        manager.reportEvent("waiting", null);
        manager.update();
        // enabled stays null until the config answer has been applied.
        Flow.until(() -> manager.enabled != null);
        assertFalse(manager.enabled);
        manager.reportEvent("after", null);
        // Gives any report that was wrongly queued time to reach the backend before checking that
        // none did.
        Thread.sleep(200);
        assertEquals(List.of(), events("app-game-8"));
    }
}
