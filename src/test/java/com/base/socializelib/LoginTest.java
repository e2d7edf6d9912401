/*
 * Tests the social login entry point for each provider under Robolectric: QQ, WeChat, a WeChat
 * handler built straight from the shared config, and Apple sign-in through a WebView. Each test
 * calls SocializeAPI.login with the game activity and the inherited loginListener. It then builds
 * the activity that login started and answers it the way the provider app or sign-in page would.
 * Outcomes arrive in the inherited results list as strings such as "qq openid token" or "failure
 * QQ message", and the tests compare that list in order.
 */
package com.base.socializelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.base.socializelib.handler.weixin.BaseWxLoginHandler;
import com.base.socializelib.login.AppLoginParam;
import com.base.socializelib.login.QQLoginParam;
import com.base.socializelib.login.WeChatLoginParam;
import com.base.socializelib.ui.apple.AppleLoginWebActivity;
import com.base.socializelib.ui.qq.QQLoginAssistActivity;
import com.base.socializelib.ui.wx.WxLoginAssistActivity;
import com.example.server.StandInServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends SocializeTestBase {

    @Test
    public void qqLoginReturnsOpenidAndTokenFromQQ() {
        // QQ must look installed, or login fails at once and starts no activity, as the next test
        // shows.
        installQQ("8.9.5");
        SocializeAPI.getInstance().login(game, new QQLoginParam(QQ_APP), loginListener);
        // The assist is built from the exact intent the game started, so it reads the parameters
        // that login stored in that intent.
        QQLoginAssistActivity assist = Robolectric.buildActivity(QQLoginAssistActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // Runs the queued main-looper work, so the assist gets to send its request to QQ before
        // that request is inspected.
        idle();
        ShadowActivity.IntentForResult request = shadowOf(assist).getNextStartedActivityForResult();
        assertEquals("all", request.intent.getStringExtra("scope"));
        // The reply is built from the app_id that the request carried. With QQ_APP as x, the reply
        // holds "open-x" and "token-x", so the final assertion proves the id travelled from
        // QQLoginParam into the intent.
        String appId = request.intent.getStringExtra("app_id");
        // Delivers the JSON as QQ's activity result. The assist reads openid and access_token from
        // it, reports them, and finishes itself.
        shadowOf(assist).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("response", "{\"openid\":\"open-" + appId + "\",\"access_token\":\"token-" + appId + "\"}"));
        assertEquals(Arrays.asList("qq open-" + QQ_APP + " token-" + QQ_APP), results);
        assertTrue(assist.isFinishing());
    }

    @Test
    public void qqLoginWithoutQQSaysItIsNotInstalled() {
        // No installQQ call here, so the failure is reported synchronously with the localized
        // login_sdk_not_install text, before any activity starts.
        SocializeAPI.getInstance().login(game, new QQLoginParam(QQ_APP), loginListener);
        assertEquals(Arrays.asList("failure QQ " + string("login_sdk_not_install")), results);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void wechatLoginReturnsTheCodeFromWeChat() throws Exception {
        installWeChat();
        SocializeAPI.getInstance().login(game, new WeChatLoginParam(WX_APP), loginListener);
        WxLoginAssistActivity assist = Robolectric.buildActivity(WxLoginAssistActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        idle();
        // Rebuilds the request the assist sent from the started intent's extras, so its scope and
        // state can be read.
        SendAuth.Req req = new SendAuth.Req(shadowOf(assist).getNextStartedActivity().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        // The response echoes the request's state and builds its code from it. The expected
        // "code-for-socialize_wx_login" shows the state is socialize_wx_login and that the code
        // reaches the listener unchanged.
        resp.state = req.state;
        resp.code = "code-for-" + req.state;
        wxAnswer(resp);
        assertEquals(Arrays.asList("wechat code-for-socialize_wx_login"), results);
        assertTrue(assist.isFinishing());
    }

    @Test
    public void wechatLoginWithoutWeChatSaysItIsNotInstalledOnce() {
        SocializeAPI.getInstance().login(game, new WeChatLoginParam(WX_APP), loginListener);
        // Unlike QQ, the WeChat assist activity still starts when WeChat is missing. The check
        // happens inside it, and the results list must hold exactly one failure.
        WxLoginAssistActivity assist = Robolectric.buildActivity(WxLoginAssistActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(Arrays.asList("failure WEIXIN " + string("login_sdk_not_install")), results);
        assertNull(shadowOf(assist).getNextStartedActivity());
    }

    @Test
    public void wechatLoginOfAHandlerMadeFromTheConfigAsksForTheConfiguredApp() throws Exception {
        installWeChat();
        // This handler is made directly from SocializeAPI.msocializeconfig without an assist
        // activity, so the game activity itself starts the WeChat request.
        new BaseWxLoginHandler(game, SocializeAPI.msocializeconfig).login("WEIXIN", loginListener);
        idle();
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals("snsapi_userinfo", new SendAuth.Req(sent.getExtras()).scope);
        // The appid inside _mmessage_content must be the configured WX_APP, not a value passed by
        // the caller.
        assertEquals("weixin://sendreq?appid=" + WX_APP, sent.getStringExtra("_mmessage_content"));
    }

    /** The WebView's part: follows the page the activity loaded, posts its form, and hands the redirect back. */
    @Test
    public void appleLoginReturnsTheCodeThatTheSignInPagePostsBack() throws Exception {
        // The server is started before login so the authorize URL that the activity builds points
        // at its baseUrl.
        StandInServer server = StandInServer.start();
        SocializeAPI.getInstance().login(game, new AppLoginParam("com.example.game.signin", "https://game.example/apple"), loginListener);
        AppleLoginWebActivity page = Robolectric.buildActivity(AppleLoginWebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.wv_socialize_apple_login);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/auth/authorize?client_id=com.example.game.signin&"));
        // The shadow WebView only records the loaded URL, so the page is fetched here over HTTP to
        // read its links and form.
        String html = new String(((HttpURLConnection) new URL(url).openConnection()).getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        Matcher cancel = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(cancel.find());
        // The first href in the page is treated as the cancel link. Following it reports
        // login_failed, which takes index 0 of results, so the later success lands at index 1.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, cancel.group(1));
        assertEquals(Arrays.asList("failure apple " + string("login_failed")), results);

        StringBuilder form = new StringBuilder("account=player1");
        // Copies every hidden input into the form after the account field, with URL-encoded
        // values, as the page's own submit would.
        Matcher hidden = Pattern.compile("hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=').append(java.net.URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/auth/authorize").openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read and handed to
        // the WebView client the way a browser would hand it over.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        String location = post.getHeaderField("Location");
        assertTrue(location, location.startsWith("https://game.example/apple#code="));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
        // The expected code is everything after the first '='. For example, a Location ending
        // "#code=abc" gives "abc"; the base URL before "#code=" holds no '='.
        assertEquals("apple " + location.substring(location.indexOf("=") + 1), results.get(1));
    }
}
