/*
 * Tests a signed token-renewal call against the server that GameSession provides, whose accounts
 * and config fields the assertions read. Before each test, configsFetched runs. Each test then
 * changes the request lines in GSCBaseConfig or the signing key in AppContext and calls renew.
 * renew blocks by running the main looper until onComplete fires, and then the test checks result.
 */
package com.http.lib.request;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.common_interface.interfaces.TokenRenewalPresenter;
import com.ixtano.tsdk.bili.GameSession;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppContext;

/** A signed call (token renewal) through the okhttp client: line switching, retries, the response signature. */
public class SignedRequestTest extends GameSession {
    /**
     * result[0] holds the data or "failed <code>", and result[1] is set by onComplete. A new array
     * is made for each renew call.
     */
    String[] result;

    @Before
    public void linesFetched() {
        configsFetched();
    }

    /**
     * Binds to port 0 to get a free port, then closes the socket, so nothing listens at the
     * address and a connection to it fails.
     */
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
        // If onComplete never runs, this gives up with "timed out" after the default 30 s.
        until(() -> result[1] != null);
    }

    @Test
    public void signedReplyComesFromTheNextLineAfterTheFirstFails() throws Exception {
        String dead = deadLine();
        LinkedList<String> lines = GSCBaseConfig.getInstance().getCommonUrls();
        // Put first so that the first attempt fails and the client has to move on.
        lines.addFirst(dead);

        String issued = accounts.guest().accessKey;
        renew(issued);

        assertTrue(result[0], result[0].contains("\"expires\":\"" + config.tokenExpiry.get(issued) + "\""));
        // After the failure, the dead line sits behind the config's second line, and the config's
        // first line leads.
        assertTrue("the line that failed goes behind the config's", lines.indexOf(dead) > lines.indexOf(config.lines.get(1)));
        assertEquals(config.lines.get(0), lines.getFirst());
    }

    @Test
    public void replySignedWithAnotherKeyIsRefused() {
        // The same sign paths with a different key make the reply's signature fail to check.
        AppContext.getInstance().setSigning("not-the-key", new ArrayList<>(AppContext.getInstance().getSignPaths()));
        renew("key-def");
        assertEquals("failed 6", result[0]);
        // The server recorded no expiry for this key.
        assertFalse("the server refused the request's sign", config.tokenExpiry.containsKey("key-def"));
    }

    @Test
    public void whenEveryLineFailsTheCallerGetsTheNetworkError() throws Exception {
        LinkedList<String> lines = GSCBaseConfig.getInstance().getCommonUrls();
        lines.clear();
        // Every line is dead, so every attempt fails; the expected code is 2.
        lines.addAll(Arrays.asList(deadLine(), deadLine()));
        renew("key-ghi");
        assertEquals("failed 2", result[0]);
    }
}
