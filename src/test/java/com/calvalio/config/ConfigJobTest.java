/*
 * Checks how the SDK's init fetches (config, agreement and hot config) fill GSCBaseConfig,
 * GlobalConfig, NetAddressConfig and AppContext, and the cache entry "config_s" in KeyValueStore.
 * Before each test the area-list route is wrapped so it answers 800 ms late; after each test the
 * original handler is put back on the shared server. One test points the server URL at a closed
 * port and expects values from the cache.
 */
package com.calvalio.config;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.GlobalConfig;
import com.calvalio.base.NetAddressConfig;
import com.calvalio.base.db.KeyValueStore;
import com.example.server.StandInServer;
import com.ixtano.tsdk.bili.GameSession;
import com.jallevan.net.ConfigPresenter;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.AppContext;

/** The config fetches of the SDK's init: config, agreement and hot config, into the configs and the local cache. */
public class ConfigJobTest extends GameSession {
    static final String AREA_LIST = "/api/client/country.list";
    final StandInServer.Handler[] areaList = {null};

    /** The area list that the game's start asks for answers 800 ms late, after the config. */
    @Before
    @Override
    public void startGame() {
        // Has to happen before super.startGame(), so the game's start already meets the delayed
        // route.
        areaList[0] = StandInServer.start().route(AREA_LIST, call -> {
            Thread.sleep(800);
            return areaList[0].handle(call);
        });
        super.startGame();
    }

    @After
    public void areaListBack() {
        server.route(AREA_LIST, areaList[0]);
    }

    @Test
    public void aSlowAreaListLeavesTheConfigsLinesInTheCommonLines() {
        configsFetched();
        // base_area is written once the late area list arrives; waiting for it means the check
        // sees the state after both answers.
        until(() -> KeyValueStore.getInstance().getString("base_area") != null);
        // The config's lines must still be among the common lines after the area list lands.
        assertTrue(GSCBaseConfig.getInstance().getCommonUrls().containsAll(config.lines));
    }

    @Test
    public void theGamesStartFillsBothConfigsAndTheCacheAndTheHotConfigAddsItsLines() {
        configsFetched();
        until(() -> NetAddressConfig.getInstance().getPrivacyUrl() != null);
        assertEquals(config.lines, GSCBaseConfig.getInstance().getLoginNetList());
        assertEquals(15000, GlobalConfig.getInstance().getConnectTimeout());
        assertEquals(1, GlobalConfig.getInstance().getNetSwitch());
        // The sign key chosen for the game id "6601" from the server's table is the one AppContext
        // holds.
        assertEquals(config.signKeys.get("6601"), AppContext.getInstance().getSignKey());
        assertTrue(KeyValueStore.getInstance().getString("config_s").contains("comm_net_list"));
        assertTrue(NetAddressConfig.getInstance().getPrivacyUrl().endsWith("/agreement/privacy"));

        List<String> common = new ArrayList<>();
        // The callback reads the common URLs after the hot config was applied, and the backup
        // lines must then be among them.
        new ConfigInterface().doGetCDN(false, result -> common.addAll(GSCBaseConfig.getInstance().getCommonUrls()));
        until(() -> !common.isEmpty());
        assertTrue(common.containsAll(config.backupLines));
    }

    @Test
    public void failedFetchFallsBackToTheCachedConfig() throws Exception {
        configsFetched();
        // Replaces the first line in the cache with a known URL, so the final assertion can tell
        // cached values from fetched ones.
        String cached = KeyValueStore.getInstance().getString("config_s").replace(config.lines.get(0), "https://cached.example");
        KeyValueStore.getInstance().putString("config_s", cached);
        String server = System.getProperty("sdk.server.url");
        // Port 0 gives a free local port, and the socket closes at the end of the try, so the
        // fetch meets a closed port and fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("sdk.server.url", "https://127.0.0.1:" + socket.getLocalPort());
        }
        boolean[] done = {false};
        try {
            ConfigPresenter.getConfig(result -> done[0] = true);
            until(() -> done[0]);
        } finally {
            // Restores the URL in finally, so a failure here does not leave later tests pointing
            // at the closed port.
            System.setProperty("sdk.server.url", server);
        }

        // The login list now comes from the edited cache.
        assertEquals("https://cached.example", GSCBaseConfig.getInstance().getLoginNetList().get(0));
    }
}
