/*
 * Checks that OkHttp calls traced through SkynetEventListenerFactory reach the network plugin's
 * log. Successful calls are logged together once the aggregation count is reached, and a failed
 * call is logged on its own. The test starts a loopback HTTP server, finds a port that nothing
 * listens on, and starts Skynet with the plugin. It then makes two good calls and one refused
 * call, reading Robolectric's captured log after each, and stops the plugins and the server in a
 * finally block.
 */
package com.base.apm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.base.apm.Skynet;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SkynetEventListenerFactoryTest {
    /**
     * Every call from this client gets a listener from the factory under test, which is how its
     * events reach the plugin.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().eventListenerFactory(new SkynetEventListenerFactory()).build();

    @Test
    public void successesAreSummedPerAggregationAndFailuresLoggedEach() throws Exception {
        // Port 0 lets the system choose a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The declared length 2 matches the two bytes of "ok" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port that was just free, so a
        // connection to it is expected to be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        NetworkPlugin plugin = new NetworkPlugin(new NetworkTraceConfig.Builder()
                .traceNetSuccessEnable(true).traceNetFailEnable(true).setAggregationNum(2).build());
        Skynet.init(new Skynet.Builder(RuntimeEnvironment.getApplication()).plugin(plugin).build());
        Skynet.with().startAllPlugins();
        try {
            get("http://127.0.0.1:" + server.getAddress().getPort() + "/a");
            assertEquals(0, logs("succeeded").size());
            get("http://127.0.0.1:" + server.getAddress().getPort() + "/b");
            assertEquals(1, logs("2 calls succeeded").size());
            try {
                get("http://127.0.0.1:" + closedPort + "/c");
                // This line is reached only if the call to the closed port succeeds.
                fail("nothing listens there");
            } catch (IOException expected) {
                assertEquals(1, logs("call failed").size());
            }
        } finally {
            Skynet.with().stopAllPlugins();
            server.stop(0);
        }
    }

    private void get(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // Reading the body fully lets the call complete before the response is closed.
            response.body().string();
        }
    }

    /**
     * Returns the messages logged under the plugin's tag that contain part.
     */
    private static List<String> logs(String part) {
        return ShadowLog.getLogsForTag("Skynet.NetworkPlugin").stream()
                .map(item -> item.msg).filter(msg -> msg.contains(part)).collect(Collectors.toList());
    }
}
