package com.ixtano.tsdk.bili;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;

import com.base.rn.RnBundleInfo;
import com.base.rn.page.CommonReactActivity;
import com.calvalio.base.GlobalConfig;
import com.calvalio.pub.GSCPubCommon;
import com.calvalio.pub.modules.RouterModule;
import com.example.server.ConfigBackend;
import com.example.server.HotDeployBackend;
import com.example.server.StandInServer;
import com.facebook.react.bridge.CatalystInstance;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.BridgeInitializer;
import unnamed.ModuleRegistry;

/** RN pages from the game: the config's RN switch, the hot-deploy service's bundles, a page that openUri opens and that ends the call. */
public class RnPageTest extends GameSession {
    @Before
    @Override
    public void startGame() {
        // The switch is set on the backend before the game starts, so the config the game fetches
        // already has RN pages on.
        StandInServer.start().backend(ConfigBackend.class).rnOpen = 1;
        super.startGame();
    }

    @After
    public void rnOff() {
        // Reset after each test so the next one doesn't inherit the switch or the served bundle.
        config.rnOpen = 0;
        server.backend(HotDeployBackend.class).bundles.clear();
    }

    @Test
    public void aBundleOfTheHotDeployServiceOpensByItsBizAndItsPageEndsTheCallWithItsData() {
        String script = "AppRegistry.registerComponent('GameCenter')";
        server.backend(HotDeployBackend.class).addBundle("6601", "GameCenter", script);
        // Waits until the SDK's cached RN config reports androidRnOpen 1, so the restart below
        // begins from a config with pages on.
        until(() -> GlobalConfig.getInstance().getRnConfig() != null && GlobalConfig.getInstance().getRnConfig().androidRnOpen == 1);
        restartGame(); // the game starts with the config it kept: RN pages on
        File kept = new File(game.getFilesDir(), "gsc_rn/GameCenter.bundle");
        // The bundle is written under the files dir asynchronously, so the file is polled for
        // rather than checked once.
        until(kept::isFile);

        Answer unknown = new Answer();
        GSCPubCommon.getInstance().openUri("biligame://portal/gsc_rn/GscRnRouteService?biz=NoSuchPage", unknown);
        // A biz that no served bundle has is answered through the callback with error 2001.
        assertEquals(2001, unknown.await().error.getErrorCode());

        Answer answer = new Answer();
        GSCPubCommon.getInstance().openUri("biligame://portal/gsc_rn/GscRnRouteService?biz=GameCenter", answer);
        CommonReactActivity page = opened(CommonReactActivity.class);
        // The page loads from the kept file: its bundle type is FILE and its bundle name is the
        // file's path.
        assertEquals(RnBundleInfo.BundleType.FILE, page.bundleType);
        assertEquals(kept.getPath(), page.bundleName);
        CatalystInstance instance = BridgeInitializer.getInstance(game.getApplication()).getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        // The script the Catalyst instance holds for that path must equal the served text, so the
        // file reached the React context unchanged.
        assertEquals(script, instance.getScript(kept.getPath()));

        ((RouterModule) ModuleRegistry.modules.get(RouterModule.NAME)).notifyFinish(page, Collections.singletonMap("score", "42"));
        // notifyFinish on the registered RouterModule ends the page, and its map arrives as the
        // Bundle of the openUri answer, here score 42.
        assertEquals("42", answer.await().bundle.getString("score"));
    }
}
