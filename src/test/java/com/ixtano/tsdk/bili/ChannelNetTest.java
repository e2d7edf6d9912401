/*
 * Runs the channel SDK's network jobs from inside a running GameSession against the local server.
 * The cases are a heartbeat config reply arriving after exit, order resume before and after login,
 * the channel id, token renewal when the game returns to the foreground, HTTP client building, and
 * config switches. GameSession supplies server, config, game, controller, login, press and shown,
 * and these tests use them to act and observe. Tests that reroute a server path or replace shared
 * client state put it back in finally blocks.
 */
package com.ixtano.tsdk.bili;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvalio.base.db.UserDao;
import com.calvalio.base.heartBeat.HeartBeatSdk;
import com.calvalio.base.heartBeat.api.ApiFacade;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.pub.GSCPubCommon;
import com.example.server.FeatureFlagBackend;
import com.example.server.StandInServer;
import com.example.server.WebPayBackend;

import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

import org.junit.Test;

import unnamed.ApiConstants;
import unnamed.HttpClientManager;

/** The channel's network jobs from the example game: the heartbeat after the game ends, order resume, the channel id, token renewal, config switches. */
public class ChannelNetTest extends GameSession {
    @Test
    public void aHeartbeatConfigReplyAfterTheGameEndedLeavesTheHeartbeatStopped() {
        CountDownLatch exited = new CountDownLatch(1);
        // The one-element array lets the lambda reach the original handler, which route returns
        // only after the lambda has been created.
        StandInServer.Handler[] conf = {null};
        conf[0] = server.route("/app/time/conf", call -> {
            // The config reply is held until the game has exited, so it always arrives after the
            // exit.
            exited.await();
            return conf[0].handle(call);
        });
        try {
            config.heartbeatIntervalMs = 70;
            login();
            ChannelChainTest.trappingExit(() -> press("Exit"));
            exited.countDown();
            // Waiting until the late reply's 70 ms interval is applied proves the reply was
            // processed before the heartbeat is checked.
            until(() -> HeartBeatSdk.getInstance().getHeartBeatConfig().connectionConfig.intervalTimeMs == 70);
        } finally {
            // Counted down again so a failure before the exit still releases the held request; the
            // original handler is then restored.
            exited.countDown();
            server.route("/app/time/conf", conf[0]);
        }
        // Although the config was applied, no beats are scheduled after the exit.
        assertNull(ApiFacade.getInstance().client.beats);
    }

    @Test
    public void orderResumeWantsALoggedInPlayerAndGivesThatPlayersChannelOrders() {
        Answer none = new Answer();
        GSCPubCommon.getInstance().getOrderResume("1", "", none);
        // Without a logged-in player, the request fails with error code -101.
        assertEquals(-101, none.await().error.getErrorCode());

        String uid = login();
        press("Buy 60 gems");
        WebPayBackend webPay = server.backend(WebPayBackend.class);
        // Order creation is asynchronous, so the test waits until the pay backend holds an order
        // for this uid and then takes its order number.
        until(() -> webPay.orders.values().stream().anyMatch(o -> uid.equals(o.uid)));
        String orderNo = webPay.orders.values().stream().filter(o -> uid.equals(o.uid)).findFirst().get().orderNo;
        Answer resumed = new Answer();
        GSCPubCommon.getInstance().getOrderResume("1", "", resumed);
        // The resume result is JSON text, which must contain that order's order_no.
        assertTrue(resumed.await().bundle.getString("result"), resumed.bundle.getString("result").contains("\"order_no\":\"" + orderNo + "\""));
    }

    @Test
    public void theChannelIdIsTheOneInTheGamesChannelFile() {
        assertEquals("4401", GSCPubCommon.getInstance().getChannelId(game));
        assertEquals("the cloud archives started at init with it", "4401", ApiConstants.channelId);
    }

    @Test
    public void aForgedTokenDueForRenewalIsNotRenewedAndTheGameComingBackLogsOut() {
        login();
        UserInfoModel user = UserDao.getInstance().getCurrentUser();
        // The key is unique per run and its expiry is an hour ahead in seconds, for example
        // now/1000 + 3600.
        user.access_key = "forged-" + System.nanoTime();
        user.expires = String.valueOf(System.currentTimeMillis() / 1000 + 3600);
        UserDao.getInstance().saveUser(user.uid, user);
        // A full pause-to-resume cycle brings the game back to the foreground, which triggers the
        // renewal attempt.
        controller.pause().stop().restart().start().resume();
        until(() -> shown().contains("logout success"));
        // The forged key never gains an expiry entry, so it was not renewed, and the player is
        // logged out.
        assertFalse(config.tokenExpiry.containsKey(user.access_key));
    }

    @Test
    public void aClientKeepsTheRetrySettingItIsBuiltWithAndAnEmptyNameBuildsTheDefault() {
        // The default client and builder are saved first, because building with an empty name
        // replaces them; finally puts them back.
        OkHttpClient channel = HttpClientManager.clients.get("default_tag");
        OkHttpClient.Builder builder = HttpClientManager.builders.get("default_tag");
        try {
            OkHttpClient client = new HttpClientManager.ClientConfigBuilder(game).setRetryOnFailure(false).buildNamed("");
            assertFalse(client.retryOnConnectionFailure());
            assertSame(client, HttpClientManager.getInstance().getDefaultClient());
        } finally {
            HttpClientManager.clients.put("default_tag", channel);
            HttpClientManager.builders.put("default_tag", builder);
        }
    }

    @Test
    public void configSwitchesAnswerTheFeatureFlagServicesFlagsAndTheDefaultForOthers() {
        FeatureFlagBackend service = server.backend(FeatureFlagBackend.class);
        service.flags.put("cloud_save", "on");
        service.flags.put("pay_page", "h5");
        try {
            // Flags load asynchronously, so the test waits for the first one. The others then
            // answer from the same flags, and an unknown name returns the given default.
            until(() -> "on".equals(GSCPubCommon.getInstance().getConfigSwitch("cloud_save", "off")));
            assertEquals("h5", GSCPubCommon.getInstance().getConfigSwitch("pay_page", "native"));
            assertEquals("none", GSCPubCommon.getInstance().getConfigSwitch("no_such_flag", "none"));
        } finally {
            service.flags.clear();
        }
    }
}
