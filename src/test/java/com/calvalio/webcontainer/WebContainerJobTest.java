/*
 * Tests the web container and the cashier order request against the session's server. setUp
 * registers the container's close callback, which appends each Bundle to closed, so tests can
 * count closes. show builds the container activity from a started intent and returns its fragment
 * by tag. runPage replays a page's bridge calls from Java and collects the replies by callback id.
 * Bridge error rules are checked by dispatching straight to BridgeHandlerController. The order
 * test sets backend.movedTo and expects it cleared once the order goes through.
 */
package com.calvalio.webcontainer;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.cashier_h5.mvp.CashierOrderPresenter;
import com.example.server.WebPayBackend;
import com.ixtano.tsdk.bili.GameSession;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The web container's rules (its bridge's errors, back and cancel) and the H5 cashier order's backup server;
 * the container and the cashier from the game are in ChannelChainTest.
 */
public class WebContainerJobTest extends GameSession {
    final Application app = RuntimeEnvironment.getApplication();
    WebPayBackend backend;
    /**
     * Grows by one each time the container reports a close through CallbackManager.
     */
    final List<Bundle> closed = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        backend = server.backend(WebPayBackend.class);
        CallbackManager.getInstance().registerCallback("callback_web_container_close", closed::add);
    }

    /**
     * Container options for the tests: whether close is enabled is chosen per instance, and the
     * extra parameter page_id=p-7 is always carried.
     */
    static class Config extends WebContainerConfig {
        final boolean close;

        Config(boolean close) {
            this.close = close;
        }

        @Override
        public boolean enableClose() {
            return close;
        }

        @Override
        public boolean autoCarryExtraParams() {
            return true;
        }

        @Override
        public Map<String, String> extraParams() {
            return Collections.singletonMap("page_id", "p-7");
        }
    }

    /** Shows the container that an open or a redirect started. */
    public static WebContainerFragment show(Intent started) {
        assertEquals(WebContainerActivity.class.getName(), started.getComponent().getClassName());
        // The idle runs posted work such as fragment commits, so findFragmentByTag can find the
        // container.
        WebContainerActivity activity = Robolectric.buildActivity(WebContainerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (WebContainerFragment) activity.getFragmentManager().findFragmentByTag(WebContainerFragment.TAG);
    }

    WebContainerFragment open(String url, WebContainerConfig config) {
        WebContainerEntrance.open(url, config);
        // open() starts the activity through the app, and getNextStartedActivity() hands back that
        // intent for show().
        return show(shadowOf(app).getNextStartedActivity());
    }

    /** Fetches the page the container loaded and makes its bridge calls as its script does; the answers by callback id. */
    public static Map<String, JSONObject> runPage(WebContainerFragment container) throws Exception {
        // Robolectric's WebView runs no script, so the page is fetched again over HTTP from the
        // last loaded URL and its calls are replayed here.
        String url = shadowOf(container.webView.webView).getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        CommonWebView.Bridge bridge = (CommonWebView.Bridge) shadowOf(container.webView.webView).getJavascriptInterface("gscBridge");
        Map<String, JSONObject> answers = new HashMap<>();
        // Matches calls of the form gscBridge.callHandler('name', 'payload', 'id');. The lazy
        // payload group stops at the first closing quote before the id, and escaped \' quotes are
        // restored before dispatch.
        Matcher call = Pattern.compile("gscBridge\\.callHandler\\('(\\w+)', '(.*?)', '(\\w+)'\\);").matcher(page);
        while (call.find()) {
            bridge.callHandler(call.group(1), call.group(2).replace("\\'", "'"), call.group(3));
            shadowOf(Looper.getMainLooper()).idle();
            // The reply is the last evaluated script, read right after each call. Wrapping its
            // arguments in brackets parses them as a JSON array: gscBridgeCallback("c1",
            // "{\"code\":0}") gives id "c1" and the object {"code":0}.
            Matcher js = Pattern.compile("gscBridgeCallback\\((.*)\\)$").matcher(shadowOf(container.webView.webView).getLastEvaluatedJavascript());
            assertTrue(js.find());
            JSONArray args = new JSONArray("[" + js.group(1) + "]");
            answers.put(args.getString(0), new JSONObject(args.getString(1)));
        }
        // Keyed by callback id, so if an id repeats, the later answer replaces the earlier one.
        return answers;
    }

    @Test
    public void unknownAndFailingBridgeCallsAreAnsweredAsErrors() {
        String[] answer = new String[1];
        // An unknown handler is answered with -404 and an unparseable payload with -500. Once the
        // container callback is unregistered, even cancel reports that no container is open.
        BridgeHandlerController.dispatch("no_such_call", "{}", a -> answer[0] = a);
        assertTrue(answer[0].contains("-404"));
        BridgeHandlerController.dispatch("toast", "not json", a -> answer[0] = a);
        assertTrue(answer[0].contains("-500"));
        BridgeHandlerController.unregisterContainerCallback();
        BridgeHandlerController.dispatch("cancel", "{}", a -> answer[0] = a);
        assertTrue(answer[0].contains("no container open"));
    }

    @Test
    public void backClosesOnlyWhenCloseIsEnabledAndCancelCloses() {
        // With close disabled, the close button is hidden and back only shows a dialog.
        WebContainerFragment locked = open(server.baseUrl() + "/h5/bridge", new Config(false));
        assertEquals(View.GONE, locked.webView.closeBtn.getVisibility());
        android.app.Activity host = locked.getActivity();
        locked.onKeyBackEvent();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked.getDialog().isShowing());
        String[] answer = new String[1];
        // A bridge cancel while the container is open answers code 0, fires the close callback
        // once and finishes the host activity.
        BridgeHandlerController.dispatch("cancel", "{}", a -> answer[0] = a);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer[0].contains("\"code\":0"));
        assertEquals(1, closed.size());
        assertTrue(host.isFinishing());

        // With close enabled, back closes directly: a second close callback, and this host
        // finishes too.
        WebContainerFragment closable = open(server.baseUrl() + "/h5/bridge", new Config(true));
        host = closable.getActivity();
        closable.onKeyBackEvent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, closed.size());
        assertTrue(host.isFinishing());
    }

    /**
     * Waits for onComplete and returns the body on success or "failed <code>" on failure. The
     * domains list is passed through as given, and null here.
     */
    String createOrder(Map<String, Object> order, java.util.LinkedList<String> domains) {
        String[] result = new String[2];
        new CashierOrderPresenter().createPayOrder(order, domains, new RequestCallback<String>() {
            @Override
            public void onSuccess(String body) {
                result[0] = body;
            }

            @Override
            public void onFailure(String message, int code) {
                result[0] = "failed " + code;
            }

            @Override
            public void onComplete() {
                result[1] = "done";
            }
        });
        until(() -> result[1] != null);
        return result[0];
    }

    @Test
    public void orderAnswered800011IsRetriedOnTheBackupServer() throws Exception {
        configsFetched();
        Map<String, Object> order = new HashMap<>();
        order.put("out_trade_no", "g-2");
        order.put("money", "300");
        // Points movedTo at the server's own base URL. Afterwards it must be null again, and the
        // order must be stored under the order_no the reply returned.
        backend.movedTo = server.baseUrl();
        JSONObject reply = new JSONObject(createOrder(order, null));
        assertNull(backend.movedTo);
        assertEquals("0", reply.getString("code"));
        assertNotNull(backend.orders.get(reply.getString("order_no")));
    }
}
