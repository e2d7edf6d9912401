package com.ixtano.tsdk.bili;

import static com.example.server.Flow.until;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.calvalio.base.model.UpDataModel;
import com.example.server.StandInServer;
import com.example.server.TrackBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The tracking collector's device strategy for the example game (manifest hc_appid 1001), applied at its start. */
public class CollectorStrategyTest extends GameSession {
    /** Before the game starts, the collector's operator leaves out devices on this SDK's version. */
    @Before
    @Override
    public void startGame() {
        // Set before super.startGame, because the strategy is applied at the start. Only the
        // fourth of the seven fields is set in each list: 1 in the first, this SDK's version in
        // the second.
        StandInServer.start().backend(TrackBackend.class).strategy("1001", "0,0,0,1,0,0,0", "0,0,0," + UpDataModel.getSdk_ver() + ",0,0,0");
        super.startGame();
    }

    @After
    public void everyDeviceReportsAgain() {
        // Put back so that later tests report again.
        server.backend(TrackBackend.class).strategy("1001", "0,0,0,0,0,0,0", "0,0,0,0,0,0,0");
    }

    @Test
    public void aDeviceOnAnSdkVersionThatTheCollectorLeavesOutReportsNothing() {
        // Boolean.FALSE.equals keeps waiting while enabled is still null.
        until(() -> Boolean.FALSE.equals(BaseSDKConnectManager.getInstance().enabled));
    }
}
