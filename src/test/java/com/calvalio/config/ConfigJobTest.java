package com.calvalio.config;

import static com.calvalio.base.NetworkTestSupport.await;
import static com.calvalio.base.NetworkTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.GlobalConfig;
import com.calvalio.base.NetAddressConfig;
import com.calvalio.base.NetworkTestSupport;
import com.calvalio.base.db.CacheStore;
import com.calvalio.base.db.KeyValueStore;
import com.calvalio.base.model.ConfigAgreementResModel;
import com.calvalio.base.mvp.ModelCallback;
import com.jallevan.net.ConfigPresenter;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContext;

/** The config fetches of the SDK's init: config, agreement and hot config, into the configs and the local cache. */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobTest {
    @Before
    public void setUp() {
        NetworkTestSupport.start();
    }

    @Test
    public void fetchedConfigFillsBothConfigsAndTheCache() throws Exception {
        NetworkTestSupport.fetchConfig();

        assertEquals(backend.lines, GSCBaseConfig.getInstance().getCommonUrls());
        assertEquals(15000, GlobalConfig.getInstance().getConnectTimeout());
        assertEquals(1, GlobalConfig.getInstance().getNetSwitch());
        assertEquals(backend.signKeys.get("app-1"), AppContext.getInstance().getSignKey());
        assertTrue(KeyValueStore.getInstance().getString("config_s").contains("comm_net_list"));

        boolean[] agreed = {false};
        ConfigPresenter.getAgreementConfig(new ModelCallback<ConfigAgreementResModel>() {
            @Override
            public void onSuccess(ConfigAgreementResModel data) {
                agreed[0] = true;
            }

            @Override
            public void onFailure(String message, int code) {
            }

            @Override
            public void onComplete() {
            }
        });
        await(() -> agreed[0]);
        assertTrue(NetAddressConfig.getInstance().getPrivacyUrl().endsWith("/agreement/privacy"));

        String[] hot = {null};
        new ConfigInterface().doGetCDN(false, result -> hot[0] = result);
        await(() -> hot[0] != null);
        assertTrue(GSCBaseConfig.getInstance().getCommonUrls().containsAll(backend.backupLines));
        assertNotNull(CacheStore.getInstance().get("cdn_s"));
    }

    @Test
    public void failedFetchFallsBackToTheCachedConfig() throws Exception {
        NetworkTestSupport.fetchConfig();
        String cached = KeyValueStore.getInstance().getString("config_s").replace(backend.lines.get(0), "https://cached.example");
        KeyValueStore.getInstance().putString("config_s", cached);
        String server = System.getProperty("sdk.server.url");
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("sdk.server.url", "https://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            NetworkTestSupport.fetchConfig();
        } finally {
            System.setProperty("sdk.server.url", server);
        }

        assertEquals("https://cached.example", GSCBaseConfig.getInstance().getCommonUrls().get(0));
    }
}
