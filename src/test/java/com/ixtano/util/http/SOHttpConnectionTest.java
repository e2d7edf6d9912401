package com.ixtano.util.http;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.server.StandInServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SOHttpConnectionTest {

    /**
     * Appends one string per callback to events in call order, so a test can assert on the first
     * event. With failInSuccess set, onSuccess throws instead, which shows how a failure inside
     * the caller's callback is reported.
     */
    private static SOCallBack.SOCommonCallBack<String> recorder(List<String> events, boolean failInSuccess) {
        return new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (failInSuccess) {
                    throw new IllegalStateException("bad reply");
                }
                events.add("success");
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // isOnCallback is recorded so the tests can tell a failure in the caller's
                // callback (true) from a failure of the request itself (false).
                events.add("http error " + isOnCallback);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                // Code errors are recorded by their message alone; a 404 arrives here as "HTTP
                // 404".
                events.add(cex.getMessage());
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }
        };
    }

    @Test
    public void theSettingMovesTheCodesHostsAndKeepsPathAndQuery() {
        String server = StandInServer.start().baseUrl();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "a b&c");
        params.put("empty", null);
        SORequestParams request = new SORequestParams("https://api.gamesdk.example/v1/user/login?x=1", params);
        // Scheme and host are swapped for the server's base, while /v1/user/login?x=1 is kept as
        // it was.
        assertEquals(server + "/v1/user/login?x=1", request.getUrl());
        // Example: "a b&c" encodes to a%20b%26c, and the null value of empty gives empty=. The
        // pairs are joined with & in the LinkedHashMap's insertion order.
        assertEquals("name=a%20b%26c&empty=", request.getParamsStr());
        // An empty param map gives null, not an empty string.
        assertNull(new SORequestParams("https://h/p", Collections.<String, String>emptyMap()).getParamsStr());
        // Without the property the URL is left untouched; start() afterwards sets it again for the
        // tests that follow.
        System.clearProperty(StandInServer.PROPERTY);
        assertEquals("https://api.gamesdk.example/v1/x", new SORequestParams("https://api.gamesdk.example/v1/x", params).getUrl());
        StandInServer.start();
    }

    @Test
    public void errorsReachTheirCallbacksAndEveryRequestFinishes() {
        StandInServer.start();
        List<String> events = new ArrayList<>();
        SOHttpConnection.get(null, new SORequestParams("https://api.gamesdk.example/v1/no/such/endpoint", null), recorder(events, false));
        until(() -> events.contains("finished"));
        assertEquals("HTTP 404", events.get(0));
        events.clear();
        // Here the success handler throws. The failure is reported through onHttpError with
        // isOnCallback true, and onFinished still follows.
        SOHttpConnection.post(null, new SORequestParams("https://api.gamesdk.example/v1/app/config", null), recorder(events, true));
        until(() -> events.contains("finished"));
        assertEquals("http error true", events.get(0));
        events.clear();
        System.clearProperty(StandInServer.PROPERTY);
        SORequestParams unreachable = new SORequestParams("https://127.0.0.1:1/v1/app/config", null);
        StandInServer.start();
        SOHttpConnection.get(null, unreachable, recorder(events, false));
        until(() -> events.contains("finished"));
        assertEquals("http error false", events.get(0));
    }
}
