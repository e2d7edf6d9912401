package com.http.lib.request;

import static com.calvalio.base.NetworkTestSupport.await;
import static com.calvalio.base.NetworkTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.NetworkTestSupport;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.common_interface.interfaces.TokenRenewalPresenter;
import com.example.server.AccountBackend;
import com.example.server.StandInServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContext;

/** A signed call (token renewal) through the okhttp client: line switching, retries, the response signature. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {
    String[] result;

    @Before
    public void setUp() {
        NetworkTestSupport.start();
        NetworkTestSupport.fetchConfig();
    }

    static String deadLine() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "https://127.0.0.1:" + socket.getLocalPort();
        }
    }

    void renew(String accessKey) {
        result = new String[2];
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        params.put("version", "3");
        new TokenRenewalPresenter().execute(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                result[0] = data;
            }

            @Override
            public void onFailure(String message, int code) {
                result[0] = "failed " + code;
            }

            @Override
            public void onComplete() {
                result[1] = "complete";
            }
        });
        await(() -> result[1] != null);
    }

    @Test
    public void signedReplyComesFromTheNextLineAfterTheFirstFails() throws Exception {
        String dead = deadLine();
        LinkedList<String> lines = GSCBaseConfig.getInstance().getCommonUrls();
        lines.addFirst(dead);

        String issued = StandInServer.start().backend(AccountBackend.class).guest().accessKey;
        renew(issued);

        assertTrue(result[0], result[0].contains("\"expires\":\"" + backend.tokenExpiry.get(issued) + "\""));
        assertEquals("the line that failed goes last", dead, lines.getLast());
        assertEquals(backend.lines.get(0), lines.getFirst());
    }

    @Test
    public void replySignedWithAnotherKeyIsRefused() {
        AppContext.getInstance().setSigning("not-the-key", new ArrayList<>(AppContext.getInstance().getSignPaths()));
        renew("key-def");
        assertEquals("failed 6", result[0]);
        assertFalse("the server refused the request's sign", backend.tokenExpiry.containsKey("key-def"));
    }

    @Test
    public void whenEveryLineFailsTheCallerGetsTheNetworkError() throws Exception {
        GSCBaseConfig.getInstance().updateUrls(GSCBaseConfig.getInstance().getCommonUrls(), Arrays.asList(deadLine(), deadLine()));
        renew("key-ghi");
        assertEquals("failed 2", result[0]);
    }
}
