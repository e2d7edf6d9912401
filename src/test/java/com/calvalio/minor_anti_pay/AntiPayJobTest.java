package com.calvalio.minor_anti_pay;

import static com.calvalio.base.NetworkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.calvalio.base.NetworkTestSupport;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.minor_anti_pay.model.AntiPayResModel;
import com.example.server.StandInServer;
import com.example.server.WebPayBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The minor pay-limit gate of a pay. */
@RunWith(RobolectricTestRunner.class)
public class AntiPayJobTest {
    Activity game;

    @Before
    public void setUp() {
        NetworkTestSupport.start();
        NetworkTestSupport.fetchConfig();
        StandInServer.start().backend(WebPayBackend.class).ages.put("u-minor", 15);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    Object[] check(String uid, int money) {
        OrderReqModel order = new OrderReqModel();
        order.setOrigin_uid(uid);
        order.setProduct_id("gem");
        order.setMoney(money);
        Object[] result = new Object[2];
        AntiPayDialog gate = new AntiPayDialog(game, (canPay, model) -> {
            result[0] = canPay;
            result[1] = model;
        });
        gate.check(order);
        assertTrue(gate.progress.isShowing());
        await(() -> result[0] != null);
        assertFalse(gate.progress.isShowing());
        return result;
    }

    @Test
    public void minorPayOverTheMonthlyLimitIsBlockedAndOneUnderItGoesThrough() {
        Object[] over = check("u-minor", 30000);
        assertEquals(false, over[0]);
        AntiPayResModel refused = (AntiPayResModel) over[1];
        assertEquals("800301", refused.code);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        assertEquals(refused.custom_message, shadowOf(shown).getMessage().toString());
        assertTrue(refused.custom_message.contains("200"));

        shown.dismiss();
        assertEquals(true, check("u-minor", 10000)[0]);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
