/*
 * Checks the forced-update flow. Before each test the server's WebPayBackend requires at least
 * 2.0.0 for game 9901, and after each test the map is cleared so other tests on the shared server
 * see no requirement. The first test restarts the game and works through the dialog. The second
 * calls ForceUpdateChecker directly with a version above the minimum.
 */
package com.calvalio.force_update;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calvalio.force_update.utils.ForceUpdateChecker;
import com.example.server.WebPayBackend;
import com.ixtano.tsdk.bili.GameSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The forced-update check at a game's start, once the game's server (9901) wants version 2.0.0 at least. */
public class ForceUpdateJobTest extends GameSession {
    @Before
    public void outdated() {
        server.backend(WebPayBackend.class).minVersions.put("9901", "2.0.0");
    }

    @After
    public void current() {
        server.backend(WebPayBackend.class).minVersions.clear();
    }

    @Test
    public void anOutdatedGameGetsADialogAtStartThatStaysAndOpensTheDownload() {
        // A restart runs the start-time check again, now with the minimum set.
        restartGame();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2.0.0 or later is required", shadowOf(dialog).getMessage().toString());
        // The positive button opens a download URL built from the server's base and the required
        // version. The dialog stays showing and cannot be cancelled, so the player cannot get past
        // it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(server.baseUrl() + "/download/2.0.0", shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void aCurrentVersionNeedsNoUpdate() {
        // Both slots stay null until the callback runs; the wait below checks slot 0.
        Object[] results = new Object[2];
        // "2.0.1" is above the 2.0.0 minimum, so the answer is no update and no bean.
        new ForceUpdateChecker().checkForceUpdate((need, bean) -> {
            results[0] = need;
            results[1] = bean;
        }, "2.0.1", "9901");
        until(() -> results[0] != null);
        assertEquals(false, results[0]);
        assertNull(results[1]);
    }
}
