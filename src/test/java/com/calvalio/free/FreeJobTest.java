package com.calvalio.free;

import static com.calvalio.base.NetworkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.base.router.launcher.Router;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.NetworkTestSupport;
import com.calvalio.base.service.IFreeService;
import com.calvalio.free.model.FreeResModel;
import com.example.server.StandInServer;

import copy.google.json.JSON;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The free-traffic URL through the routed free service (the getFreeUrl path). */
@RunWith(RobolectricTestRunner.class)
public class FreeJobTest {
    @Before
    public void setUp() {
        NetworkTestSupport.start();
        NetworkTestSupport.fetchConfig();
    }

    FreeResModel getFree(String source) {
        String[] result = new String[1];
        IFreeService free = (IFreeService) Router.getInstance().build("/gsc_free_library/FreeInterface").navigation();
        free.getFree(source, "g-9", "key-1", json -> result[0] = json);
        await(() -> result[0] != null);
        return new JSON().fromJson(result[0], FreeResModel.class);
    }

    @Test
    public void servedFreeUrlIsReturnedAndAFailedReplyGivesTheOriginal() {
        String source = "https://cdn.sdk-service.example/pack.zip?v=1&t=2";
        FreeResModel served = getFree(source);
        assertNotNull(GSCBaseConfig.getInstance().configFreeResModel);
        assertEquals("0", served.flag);
        assertEquals("0", served.mCode);
        assertTrue(served.target_url.startsWith(StandInServer.start().baseUrl() + "/free/unicom/g-9?"));
        assertTrue(served.target_url.endsWith("&src=" + URLEncoder.encode(source, StandardCharsets.UTF_8)));

        FreeResModel failed = getFree("not a url");
        assertEquals("1", failed.flag);
        assertEquals("not a url", failed.target_url);
    }
}
