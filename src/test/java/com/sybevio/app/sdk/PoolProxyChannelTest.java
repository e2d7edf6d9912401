package com.sybevio.app.sdk;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.example.game.GameActivity;
import com.example.server.Flow;
import com.example.server.GameBackend;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolProxyChannelTest {

    @Test
    public void payOnTheH5PageReportsUnpaidThenPaidToTheGame() {
        GameBackend backend = Flow.backend();
        backend.showPolicy = false;
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        PoolProxyChannel proxy = PoolProxyChannel.getInstance();
        // Each result is recorded prefixed with the custom value passed to pay, which is what the
        // waits below look for.
        proxy.payListenter = new PoolProxy.PayListener() {
            @Override
            public void onPaySuccess(String custom) {
                results.add("paid " + custom);
            }

            @Override
            public void onPayFailed(String custom, String msg) {
                results.add("failed " + custom);
            }
        };
        PoolPayInfo info = new PoolPayInfo();
        info.amount = "6";
        info.custom = "order-7";
        proxy.pay(game, info);

        // the own-account pay path of BSDK.pay: an order on the server, paid on its H5 page
        HCUtils.loadAppModelConfig(game, new AppModel());
        // Login comes before the order because the order params read HCUtils.getAccesstoken().
        Flow.login(game);
        // The cached config model is cleared first, so its becoming non-null shows obtainConfig
        // fetched one; its pay URL is checked against the page below.
        HCUtils.setConfigModel(null);
        HCUtils.obtainConfig(game, null);
        until(() -> HCUtils.getConfigModel() != null);
        HashMap<String, String> params = new HashMap<>(HCUtils.getCommonParams(game));
        params.put("app_id", HCUtils.getAppID());
        params.put("accesstoken", HCUtils.getAccesstoken());
        // The order's amount and product are set here directly as literals, not taken from info.
        params.put("amount", "600");
        params.put("productName", "60 gems");
        HCNetWorkUtils.makePayOrder(params);
        // makePayOrder answers asynchronously. The started intent carries the order number as
        // out_trade_no, which is read for the checks that follow.
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent page = shadowOf(game).getNextStartedActivity();
        String outTradeNo = page.getStringExtra("out_trade_no");

        BPActivity pay = Robolectric.buildActivity(BPActivity.class, page).setup().get();
        WebView web = Flow.view(pay, "wv_browser");
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The page loads the config's pay_url with the order number as a query parameter. Clearing
        // the query and comparing against pay_url checks the base.
        assertEquals(HCUtils.getConfigModel().getPay_url(), loaded.buildUpon().clearQuery().build().toString());
        assertEquals(outTradeNo, loaded.getQueryParameter("out_trade_no"));
        // Handing the close-confirm URL to the WebViewClient closes the unpaid page: the listener
        // gets "failed order-7" and the activity finishes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kwsdk://close_window_pay_confirm");
        until(() -> results.contains("failed order-7"));
        assertTrue(pay.isFinishing());

        List<PayReportModel> reports = new ArrayList<>();
        // Registered after the failure, so reports only holds what follows the order being marked
        // paid.
        HCUtils.setHCInsideCallback(new HCInsideCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> map) {
            }

            @Override
            public void paySuccess(PayReportModel report) {
                reports.add(report);
            }
        });
        backend.markPaid(outTradeNo);
        // A fresh BPActivity is built from the same intent once the order is paid, and going back
        // on it leads to the paid result.
        Robolectric.buildActivity(BPActivity.class, page).setup().get().onBackPressed();
        until(() -> results.contains("paid order-7"));
        // The report passed to paySuccess names the same order number as the pay page.
        assertEquals(outTradeNo, reports.get(0).getOutTradeNO());
    }
}
