/*
 * Robolectric tests that start each job from the example game's screen, inherited from
 * GameSession, and follow it down to GSCPubCommon and the server's backends. The jobs covered are
 * init, login, role reports, pay, web container pages, free-traffic URLs, share, heartbeat, logout
 * and exit. Tests press the game's buttons, then poll with until for what the game shows or what a
 * backend recorded, because answers arrive on other threads. Tests that swap a server route for a
 * wrapper put the original back in finally. buy, nextContainer, sharing and trappingExit are
 * shared helpers.
 */
package com.ixtano.tsdk.bili;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.LinearLayout;

import com.base.commonlib.buvid.BiliIds;
import com.base.socializelib.R;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.ui.ShareDelegateActivity;
import com.base.socializelib.ui.page.ShareWindow;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.base.db.UserDao;
import com.calvalio.base.heartBeat.api.ApiFacade;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.pub.GSCPubCommon;
import com.calvalio.webcontainer.CommonWebView;
import com.calvalio.webcontainer.WebContainerFragment;
import com.calvalio.webcontainer.WebContainerJobTest;
import com.example.server.ChannelBackend;
import com.example.server.GameBackend;
import com.example.server.StandInServer;
import com.example.server.TrackBackend;
import com.example.server.WebPayBackend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The channel's jobs, each from the example game's start: PoolProxyChannel -> HC -> BILISDK -> GSCPubCommon. */
public class ChannelChainTest extends GameSession {
    @Test
    public void initWithTheManifestIdsReportsSuccessAndOpensTheLoginThatWaitedForIt() {
        // Log in is pressed right at start. The login screen appearing shows that the login waited
        // for init, and the ids checked next are the manifest's.
        press("Log in");
        opened(AccountLoginActivity.class);
        assertEquals("6601", UpDataModel.appId);
        assertEquals("3301", UpDataModel.merchantId);
        // Activation reaches the config backend later, keyed by the device's buvid, so it is
        // polled for.
        until(() -> config.activatedDevices.containsKey(BiliIds.buvid));
    }

    @Test
    public void loginOnTheChannelScreenReachesTheGameWithTheGameServersOpenid() {
        String uid = login();
        assertEquals(uid, UserDao.getInstance().getCurrentUser().uid);
        // The game is handed the game server's openid, shaped u followed by digits, rather than
        // the channel uid.
        assertTrue(shown().matches("(?s).*login success: openid u\\d+.*"));
    }

    @Test
    public void closingTheChannelLoginScreenFailsTheGamesLogin() {
        press("Log in");
        opened(AccountLoginActivity.class).closeButton.performClick();
        until(() -> shown().contains("login failed"));
        // Closing the channel screen reaches the game as a failure with error code -1.
        assertTrue(shown().contains("ErrorCode : -1"));
    }

    @Test
    public void roleReportsGoToTheGameServerAndTheChannel() {
        login();
        GameBackend gameServer = server.backend(GameBackend.class);
        press("Create role");
        press("Enter game");
        press("Level up");
        // Each report reads type, server, role and level, and the level-up reports level 2.
        // containsAll ignores the order of arrival.
        until(() -> gameServer.roleReports.containsAll(List.of("create_role s1 r1 1", "role_login s1 r1 1", "role_upgrade s1 r1 2")));
        // The same reports must also reach the channel config backend under these keys.
        until(() -> config.roles.containsKey("Hero/r1") && config.zones.containsKey("9901/r1"));
        assertEquals("Example server", config.zones.get("9901/r1").get("server_name"));
    }

    @Test
    public void aRoleReportWhoseAnswerNeverCameIsSentAgain() {
        login();
        GameBackend gameServer = server.backend(GameBackend.class);
        // route returns the handler it replaces, and this array lets the wrapper reach it. On its
        // first call the wrapper restores the original, then answers only after the sender gave
        // up, so the resend meets the normal handler.
        StandInServer.Handler[] report = {null};
        report[0] = server.route("/v1/user/create_role", call -> {
            server.route("/v1/user/create_role", report[0]);
            Thread.sleep(9000); // past the sender's 8 s read timeout
            return StandInServer.Reply.status(500, "too late");
        });
        try {
            press("Create role");
            // The longer until limit covers the 9 s stall plus the resend.
            until(() -> gameServer.roleReports.contains("create_role s1 r1 1"), 40000);
        } finally {
            // Restores the route even if the wrapper never ran.
            server.route("/v1/user/create_role", report[0]);
        }
    }

    /** Pays one order: the channel order's cashier opens; paid (by the test) or not, the page ends with its status. */
    void buy(boolean paid) {
        press("Buy 60 gems");
        WebContainerFragment cashier = WebContainerJobTest.show(nextContainer());
        // Takes the order_no query value from the cashier URL. If there is none, replaceAll leaves
        // the whole URL unchanged.
        String orderNo = cashier.url.replaceAll(".*order_no=(\\w+).*", "$1");
        if (paid) {
            // Marks the order paid on the channel backend before the page runs, so the page ends
            // with a paid status.
            server.backend(ChannelBackend.class).pay(orderNo);
        }
        try {
            WebContainerJobTest.runPage(cashier);
        } catch (Exception e) {
            // Checked exceptions from running the page fail the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    Intent nextContainer() {
        Intent[] next = {null};
        // Consumes started activities until one whose class name ends with WebContainerActivity.
        // The intents passed over are dropped.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().endsWith("WebContainerActivity"));
        return next[0];
    }

    @Test
    public void payMakesTheChannelOrderAndTellsTheGameWhetherItWasPaid() {
        String uid = login();
        buy(false);
        until(() -> shown().contains("pay failed: order-1"));
        buy(true);
        until(() -> shown().contains("pay success: order-1"));
        // Only the paid attempt counts here. Its money is 600 for the 60-gem purchase.
        WebPayBackend.Order order = server.backend(WebPayBackend.class).orders.values().stream().filter(o -> o.paid).findFirst().get();
        assertEquals(uid, order.uid);
        assertEquals(600, order.money);

        // An age of 7 for this user puts the next purchase over the minor monthly limit. The game
        // gets 800301 and the user sees the limit in a dialog.
        server.backend(WebPayBackend.class).ages.put(uid, 7);
        controller.pause().resume(); // the cashier has closed: the game is on top again
        press("Buy 60 gems");
        until(() -> shown().contains("ErrorCode : 800301"));
        assertEquals("minor monthly pay limit: 0 yuan, 6 paid this month(800301)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anOrderGoesOnWhenTheCollectorRunsWhileItsMinorPayCheckIsInFlight() {
        login();
        StandInServer.Handler[] canPay = {null};
        canPay[0] = server.route("/api/client/can_pay", call -> {
            // Forces a collection while the can_pay request is in flight, then answers through the
            // original handler. The order must still go on afterwards.
            System.gc();
            return canPay[0].handle(call);
        });
        try {
            buy(false); // the cashier opens: the order was made
            until(() -> shown().contains("pay failed: order-1"));
        } finally {
            server.route("/api/client/can_pay", canPay[0]);
        }
    }

    @Test
    public void anOrderAfterAnUnreachableBackupPayLineIsPaidOnTheConfigsPayLines() {
        login();
        WebPayBackend webPay = server.backend(WebPayBackend.class);
        // An address that refuses connections makes the first order fail. The backend's movedTo
        // must be cleared afterwards, so the next order uses the config's pay lines.
        webPay.movedTo = "https://127.0.0.1:1";
        press("Buy 60 gems");
        until(() -> shown().contains("pay failed"));
        assertNull(webPay.movedTo);

        buy(true);
        until(() -> shown().contains("pay success: order-1"));
    }

    @Test
    public void webContainerOpensAPageWhoseBridgeAnswersAndClosesBackToTheGame() throws Exception {
        String uid = login();
        // Registers an activity that handles https VIEW intents, so the page's open call has
        // something to start. The URL it gets is checked below.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(browser, https);
        // A unique page id ties the toast, the opened URL and the tracked event to this run.
        String page = "p-" + System.nanoTime();
        Answer closed = new Answer();
        GSCPubCommon.getInstance().openWebContainer(game, server.baseUrl() + "/h5/bridge", false, Collections.singletonMap("page_id", page), false, closed);

        WebContainerFragment container = WebContainerJobTest.show(nextContainer());
        assertTrue(container.getDialog().isShowing());
        // Runs the page's bridge calls, with answers keyed by call name. Each data object is
        // checked against the device, game and logged-in user.
        Map<String, JSONObject> answers = WebContainerJobTest.runPage(container);
        assertEquals(BiliIds.buvid, answers.get("device").getJSONObject("data").getString("buvid"));
        assertEquals("6601", answers.get("game").getJSONObject("data").getString("app_id"));
        assertEquals(uid, answers.get("user").getJSONObject("data").getString("uid"));
        assertEquals("page " + page + " opened", ShadowToast.getTextOfLatestToast());
        assertEquals(0, answers.get("open").getInt("code"));
        assertEquals("https://help.sdk-service.example/faq?page_id=" + page, shadowOf(game.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(0, answers.get("event").getInt("code"));
        until(() -> server.backend(TrackBackend.class).events().stream().anyMatch(event -> event.body.contains("h5_open") && event.body.contains(page)));

        container.webView.closeBtn.performClick();
        // The close button answers the openWebContainer callback with a bundle.
        assertNotNull(closed.await().bundle);
    }

    @Test
    public void aPagesRedirectToTheWebContainerLoadsThePageWithItsParams() throws Exception {
        GSCPubCommon.getInstance().openWebContainer(game, server.baseUrl() + "/h5/bridge", false, Collections.singletonMap("page_id", "p-1"), false, new Answer());
        WebContainerFragment container = WebContainerJobTest.show(nextContainer());
        // A type 3 call with url and params asks for a redirect. The params must reach the new
        // container as the page's query string.
        JSONObject redirect = new JSONObject().put("type", 3).put("url", server.baseUrl() + "/h5/bridge").put("params", new JSONObject().put("page_id", "p-2"));
        ((CommonWebView.Bridge) shadowOf(container.webView.webView).getJavascriptInterface("gscBridge")).callHandler("common_redirect", redirect.toString(), "r");
        WebContainerFragment next = WebContainerJobTest.show(nextContainer());
        assertEquals(server.baseUrl() + "/h5/bridge?page_id=p-2", shadowOf(next.webView.webView).getLastLoadedUrl());
    }

    @Test
    public void freeTrafficUrlIsTheServedOneAndTheOriginalOnAFailedReply() {
        String source = "https://cdn.sdk-service.example/pack.zip?v=1&t=2";
        Answer served = new Answer();
        // A served reply gives result 0 and a URL on the server's free path, ending with the
        // source URL-encoded as src.
        GSCPubCommon.getInstance().getFreeUrl(game, "6601", "", source, served);
        assertEquals(0, served.await().bundle.getInt("result"));
        assertTrue(served.bundle.getString("target_url").startsWith(server.baseUrl() + "/free/unicom/6601?"));
        assertTrue(served.bundle.getString("target_url").endsWith("&src=" + URLEncoder.encode(source, StandardCharsets.UTF_8)));

        Answer failed = new Answer();
        // An unparsable source gives result 1, and the source comes back unchanged as the target.
        GSCPubCommon.getInstance().getFreeUrl(game, "6601", "", "not a url", failed);
        assertEquals(1, failed.await().bundle.getInt("result"));
        assertEquals("not a url", failed.bundle.getString("target_url"));
    }

    /**
     * Each outcome becomes one string, so a test can compare the whole sequence at once.
     */
    static ShareLisener sharing(List<String> results) {
        return new ShareLisener() {
            public void onSuccess(String platform, int code) {
                results.add("success " + platform);
            }

            public void onFailure(String platform, int code, String msg) {
                results.add("failure " + platform + " " + code + " " + msg);
            }

            public void onCancel(String platform, int code) {
                results.add("cancel " + platform);
            }
        };
    }

    @Test
    public void shareOpensThePanelFromTheShareConfigAndReachesThePlatform() {
        // With both app ids set the share config is served, and the panel shows five platform
        // entries.
        server.backend(ChannelBackend.class).qqAppId = "1101234567";
        server.backend(ChannelBackend.class).wxAppId = "wx5f3e1a2b3c4d5e6f";
        List<String> results = new ArrayList<>();
        GSCPubCommon.getInstance().share(game, new ShareParamText("t", "hello", null), sharing(results));
        LinearLayout row = opened(ShareWindow.class).findViewById(R.id.socialize_share_hsv);
        assertEquals(5, row.getChildCount());
        // The first entry is WEIXIN. It fails with 202 and the not-installed text, since that app
        // is absent here.
        row.getChildAt(0).performClick();
        opened(ShareDelegateActivity.class);
        assertEquals(List.of("failure WEIXIN 202 " + game.getString(R.string.share_sdk_not_install)), results);
    }

    @Test
    public void shareWithARefusedConfigFailsWithItsCodeAndOpensNoPanel() {
        // A null QQ id makes the share config refused. The failure comes with an empty platform
        // and code -404.
        server.backend(ChannelBackend.class).qqAppId = null;
        List<String> results = new ArrayList<>();
        GSCPubCommon.getInstance().share(game, new ShareParamText("t", "hello", null), sharing(results));
        until(() -> !results.isEmpty());
        assertEquals(List.of("failure  -404 no share config"), results);
        // Drains every started activity to check that none of them was the ShareWindow.
        for (Intent started; (started = shadowOf(game.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(new ComponentName(game, ShareWindow.class).equals(started.getComponent()));
        }
    }

    @Test
    public void payForAnotherUidThanTheLoggedInOneIsRefused() {
        String uid = login();
        BSGameSdkError[] refused = {null};
        // uid + 1 can never be the logged-in user. The refusal arrives through onError before pay
        // returns, since it is read right after.
        GSCPubCommon.getInstance().pay(Long.parseLong(uid) + 1, "x", "Hero", "9901", 600, 60, "T-other", "gems", "", "", "", "", new OrderCallbackListener() {
            @Override
            public void onSuccess(String outTradeNo, String bsTradeNo) {
            }

            @Override
            public void onFailed(String outTradeNo, BSGameSdkError error) {
            }

            @Override
            public void onError(String outTradeNo, BSGameSdkError error) {
                refused[0] = error;
            }
        });
        assertEquals(7201, refused[0].getErrorCode());
        // No order with this trade number reached the pay backend.
        assertTrue(server.backend(WebPayBackend.class).orders.values().stream().noneMatch(o -> "T-other".equals(o.outTradeNo)));
    }

    @Test
    public void heartbeatRunsWhileLoggedInAndOnlinePausesOfflineAndStopsAtLogout() {
        String uid = login();
        // The heartbeat fields hold JSON values, so the string ids are compared with their quotes.
        until(() -> config.heartbeats.values().stream().anyMatch(beat -> ("\"" + uid + "\"").equals(beat.get("user_id").toString())));
        assertTrue(config.heartbeats.values().stream().anyMatch(beat -> ("\"" + uid + "\"").equals(beat.get("user_id").toString())
                && "\"6601\"".equals(beat.get("app_id").toString()) && "\"4401\"".equals(beat.get("channel_id").toString())));
        // Stopping the game's activity must drop the heartbeat task, and restarting must start a
        // running one.
        controller.pause().stop();
        assertNull(ApiFacade.getInstance().client.beats);
        controller.restart().start().resume();
        assertFalse(ApiFacade.getInstance().client.beats.isDone());
        // Waits until the stored user's access_key matches the backend's before logging out.
        until(() -> accounts.accounts.get(uid).accessKey.equals(UserDao.getInstance().getCurrentUser().access_key));
        press("Log out");
        until(() -> shown().contains("logout success"));
        assertNull(ApiFacade.getInstance().client.beats);
    }

    @Test
    public void anAccountNoLongerValidWhenTheGameComesBackIsLoggedOut() {
        String uid = login();
        // Removing every token of this user makes the session invalid. Returning to the foreground
        // must notice that and log the user out.
        accounts.tokens.values().removeIf(uid::equals);
        controller.pause().stop().restart().start().resume();
        until(() -> shown().contains("logout success"));
        assertNull(UserDao.getInstance().getCurrentUser());
    }

    @Test
    public void logoutEndsTheChannelSessionAndTellsTheGame() {
        login();
        press("Log out");
        until(() -> shown().contains("logout success"));
        assertNull(UserDao.getInstance().getCurrentUser());
    }

    /** Runs a step that ends in System.exit, which is trapped; gives the exit statuses asked for. */
    @SuppressWarnings("removal")
    static List<Integer> trappingExit(Runnable step) {
        List<Integer> exits = new ArrayList<>();
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only exits are intercepted. checkExit records the
        // status and throws, which stops System.exit, and that SecurityException goes to whoever
        // called exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
        } finally {
            // Puts the previous manager back even when step throws.
            System.setSecurityManager(before);
        }
        return exits;
    }

    @Test
    public void exitTellsTheGameAndThenEndsTheProcess() {
        List<Integer> exits = trappingExit(() -> press("Exit"));
        assertTrue(shown().contains("exit: 1 success"));
        assertTrue(game.isFinishing());
        // Exactly one exit, with status 0, comes after the game was told and its activity began
        // finishing.
        assertEquals(Collections.singletonList(0), exits);
    }
}
