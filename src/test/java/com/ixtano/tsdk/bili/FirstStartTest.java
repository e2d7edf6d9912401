package com.ixtano.tsdk.bili;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;

import com.base.commonlib.buvid.BiliIds;

import org.junit.Test;

/** The game's first start in a new process: this class runs alone, in a JVM of its own (pom.xml). */
public class FirstStartTest extends GameSession {
    @Test
    public void theFirstStartActivatesTheDeviceWithTheGamesAppId() {
        // The server keys activated devices by buvid and keeps the app id each one came with.
        until(() -> config.activatedDevices.containsKey(BiliIds.buvid));
        assertEquals("6601", config.activatedDevices.get(BiliIds.buvid));
    }
}
