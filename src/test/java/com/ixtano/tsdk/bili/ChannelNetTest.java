package com.ixtano.tsdk.bili;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertNull;

import com.calvalio.base.heartBeat.HeartBeatSdk;
import com.calvalio.base.heartBeat.api.ApiFacade;
import com.example.server.StandInServer;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** The channel's network jobs from the example game: the heartbeat after the game ends, order resume, the channel id, token renewal. */
public class ChannelNetTest extends GameSession {
    @Test
    public void aHeartbeatConfigReplyAfterTheGameEndedLeavesTheHeartbeatStopped() {
        CountDownLatch exited = new CountDownLatch(1);
        StandInServer.Handler[] conf = {null};
        conf[0] = server.route("/app/time/conf", call -> {
            exited.await();
            return conf[0].handle(call);
        });
        try {
            config.heartbeatIntervalMs = 70;
            login();
            ChannelChainTest.trappingExit(() -> press("Exit"));
            exited.countDown();
            until(() -> HeartBeatSdk.getInstance().getHeartBeatConfig().connectionConfig.intervalTimeMs == 70);
        } finally {
            exited.countDown();
            server.route("/app/time/conf", conf[0]);
        }
        assertNull(ApiFacade.getInstance().client.beats);
    }
}
