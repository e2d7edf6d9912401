/*
 * Checks the floating menu ball after a login made through Flow with the policy prompt off. A tap
 * on the ball shows its popup, and the first menu item's page opens in BrowserActivity signed for
 * the player. The page's WebView client must cancel certificate errors and turn the switch-account
 * link into a logout that the game's listener hears.
 */
package com.ixtano.hc.v;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.game.GameActivity;
import com.example.server.Flow;
import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.u.HCUtils;
import com.sybevio.app.sdk.PoolProxyChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuBallImageViewTest {

    @Test
    public void ballOpensItsMenuWhosePagesCanSwitchTheAccount() {
        Flow.backend().showPolicy = false;
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        HCUtils.loadAppModelConfig(game, new AppModel());
        Flow.login(game);
        List<BallMenuModel> menu = HCUtils.getMenuModelList();
        // The first menu entry from the login reply is the account page used below.
        assertEquals("Account", menu.get(0).getMenu_name());

        MenuBallImageView ball = new MenuBallImageView(game, MenuBallImageView.LEFT_TOP, null);
        ball.setMenuLayout(new LinearLayout(game), 200);
        RelativeLayout layer = new RelativeLayout(game);
        layer.addView(ball);
        ((ViewGroup) game.findViewById(android.R.id.content)).addView(layer);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap rather than a drag, which opens
        // the popup.
        ball.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(ball.popupWindow.isShowing());

        // a menu item opens its page, signed for the player
        HCUtils.openUrl(game, menu.get(0).getBase_url());
        Intent started = shadowOf(game).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        WebView web = Flow.view(browser, "wv_browser");
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("account", page.getQueryParameter("p"));
        assertEquals(HCUtils.getAccesstoken(), page.getQueryParameter("accesstoken"));
        // The sign parameter is checked only for its length of 32 characters.
        assertEquals(32, page.getQueryParameter("sign").length());

        // a page whose certificate fails verification is not loaded
        List<String> certificate = new ArrayList<>();
        // The error argument is null; the client must still choose cancel and never proceed.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            public void proceed() {
                certificate.add("proceed");
            }

            public void cancel() {
                certificate.add("cancel");
            }
        }, null);
        assertEquals(Arrays.asList("cancel"), certificate);

        // the page's switch-account link logs the player out, and the game hears of it
        List<String> heard = new ArrayList<>();
        PoolProxyChannel.getInstance().logoutListener = () -> heard.add("logout");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kwsdk://switch_account");
        // The logout reaches the listener asynchronously, hence the wait. Afterwards there is no
        // current user and the browser finishes itself.
        until(() -> heard.contains("logout"));
        assertNull(HCUtils.getUserModel());
        assertTrue(browser.isFinishing());
    }
}
