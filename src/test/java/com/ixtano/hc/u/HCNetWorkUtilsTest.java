/*
 * Exercises HCNetWorkUtils and HCUtils against GameBackend: the upgrade check and its dialogs, the
 * config fetch and the state it sets, failures when the server cannot be reached, and reporting a
 * push registration id. Results come back as Handler messages that Flow.recorder collects, and
 * each step waits for an expected code before going on. Backend fields are changed for a single
 * step and set back right after, so that later steps and tests see the values they started with.
 */
package com.ixtano.hc.u;

import static com.example.server.Flow.click;
import static com.example.server.Flow.dialog;
import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.example.server.Flow;
import com.example.server.GameBackend;
import com.example.server.StandInServer;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.xipu.ttad.utils.TTAdUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HCNetWorkUtilsTest {

    @Test
    public void startupChecksForAForcedUpgradeAndLoadsTheConfig() {
        GameBackend backend = Flow.backend();
        Activity host = Flow.host();
        List<Integer> messages = new ArrayList<>();
        HCNetWorkUtils.getInstance().upgrade(host, Flow.recorder(messages));
        // Before latestVersionCode is raised, the check is expected to finish with message 4003.
        until(() -> messages.contains(4003));

        List<UpgradeModel> upgrades = new ArrayList<>();
        // Raising latestVersionCode to 99 makes the check pass an UpgradeModel as msg.obj instead.
        // The handler casts obj, so any other message would throw there.
        backend.latestVersionCode = 99;
        HCNetWorkUtils.getInstance().upgrade(host, new Handler(Looper.getMainLooper(), msg -> upgrades.add((UpgradeModel) msg.obj)));
        until(() -> !upgrades.isEmpty());
        // Reset before the dialog is built, so that later upgrade checks return to the first
        // outcome.
        backend.latestVersionCode = 0;
        HCDialog upgrade = HCCommonDialogUtils.createUpgradeDialog(host, upgrades.get(0));
        upgrade.show();
        assertEquals("Please update to version 99 to keep playing.", Flow.text(upgrade, "hc_tv_dialog_content"));
        // Cancel on the upgrade dialog starts an activity whose data is the model's download URL.
        // shadowOf reads that activity back as the next one started.
        click(upgrade, "hc_btn_dialog_cancel");
        Intent download = shadowOf(host).getNextStartedActivity();
        assertEquals(upgrades.get(0).getDownloadUrl(), download.getDataString());

        // The config reply with switchThird 0 is expected to clear HCUtils.isUseThirdSDK. The flag
        // is set to true first, so the later assertFalse shows that the fetch changed it.
        backend.switchThird = "0";
        HCUtils.setConfigModel(null);
        HCUtils.isUseThirdSDK = true;
        HCUtils.obtainConfig(host, Flow.recorder(messages));
        until(() -> messages.contains(4005));
        backend.switchThird = "1";
        ConfigModel config = HCUtils.getConfigModel();
        assertEquals(60, config.getStatusInterval());
        assertTrue(config.getSuggest_url().endsWith("p=suggest"));
        assertEquals("", config.getHelp_url());
        assertTrue(config.getQuitModel().getImage().endsWith("c=quit"));
        assertFalse(HCUtils.isUseThirdSDK);
        // Besides filling the ConfigModel, the fetch is expected to copy the ad app id and the two
        // rewarded ids into TTAdUtils.
        assertEquals("5001001", TTAdUtils.getInstance().getTTAdModel().getAppId());
        assertEquals(Arrays.asList("901001", "901002"), TTAdUtils.getInstance().getTTAdModel().getRewarded());
    }

    @Test
    public void unreachableServerOffersARetryAndDropsTheSpinner() {
        String server = StandInServer.start().baseUrl();
        Activity host = Flow.host();
        List<Integer> messages = new ArrayList<>();
        // The server property is redirected only for the calls that must fail. The finally block
        // restores the saved base URL, so the dialog step and later tests reach the server again.
        System.setProperty(StandInServer.PROPERTY, "https://127.0.0.1:1");
        try {
            HCNetWorkUtils.getInstance().upgrade(host, Flow.recorder(messages));
            until(() -> messages.contains(4002));
            HCUtils.setConfigModel(null);
            HCUtils.mHcProgressDialog = null;
            // A progress dialog is shown before the fetch, so the assertion can see the failed
            // fetch dismiss it. Clearing mHcProgressDialog first keeps a dialog from another test
            // out of the check.
            HCUtils.showProgress(host, false, 0);
            HCUtils.obtainConfig(host, Flow.recorder(messages));
            until(() -> messages.contains(4006));
            assertFalse(HCUtils.mHcProgressDialog.isShowing());
        } finally {
            System.setProperty(StandInServer.PROPERTY, server);
        }
        // Cancelling the check-upgrade dialog is expected to send 4003, the same code the normal
        // upgrade check ends with.
        HCCommonDialogUtils.createCheckUpgradeDialog(host, Flow.recorder(messages)).show();
        click(dialog(), "hc_btn_dialog_cancel");
        until(() -> messages.contains(4003));
    }

    @Test
    public void pushRegistrationIdIsReportedForTheLoggedInPlayer() {
        GameBackend backend = Flow.backend();
        Activity host = Flow.host();
        Flow.login(host);
        HCNetWorkUtils.getInstance().reportJPushRid(host, "rid-7");
        // The backend keys reported ids by the player's openid, so the wait ends only when this
        // login's entry holds rid-7.
        until(() -> "rid-7".equals(backend.pushIds.get(HCUtils.getUserModel().getOpenid())));
    }
}
