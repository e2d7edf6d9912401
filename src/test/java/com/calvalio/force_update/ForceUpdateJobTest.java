package com.calvalio.force_update;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calvalio.force_update.utils.ForceUpdateChecker;
import com.example.game.GameActivity;
import com.example.server.GameBackend;
import com.example.server.StandInServer;
import com.example.server.WebPayBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The forced-update check at a game's start. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateJobTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.backend(GameBackend.class).showPolicy = false;
        server.backend(WebPayBackend.class).minVersions.put("9901", "2.0.0");
    }

    @After
    public void tearDown() {
        server.backend(WebPayBackend.class).minVersions.clear();
    }

    @Test
    public void anOutdatedGameGetsADialogAtStartThatStaysAndOpensTheDownload() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2.0.0 or later is required", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(server.baseUrl() + "/download/2.0.0", shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void aCurrentVersionNeedsNoUpdate() {
        Robolectric.buildActivity(GameActivity.class).setup();
        Object[] results = new Object[2];
        new ForceUpdateChecker().checkForceUpdate((need, bean) -> {
            results[0] = need;
            results[1] = bean;
        }, "2.0.1", "9901");
        until(() -> results[0] != null);
        assertEquals(false, results[0]);
        assertNull(results[1]);
    }
}
