/*
 * Starts closeAccountWithUserInfo from the game and acts on the description fragment it opens.
 * Confirming after a login puts the account into a waiting period, and its next login then stops
 * on the waiting screen. Cancelling answers result 0 and leaves the account open, while confirming
 * with nobody logged in answers -1. All three tests share the dialog helper, which returns the
 * fragment only once its confirm button exists.
 */
package com.ixtano.tsdk.bili;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.account_unregister.AccountUnregisterDescFragment;
import com.calvalio.account_unregister.AccountUnregisterWaitingPeriodActivity;
import com.calvalio.pub.GSCPubCommon;

import org.junit.Test;

/** Closing the account from the game (GSCPubCommon.closeAccountWithUserInfo) and the waiting period that follows. */
public class CloseAccountTest extends GameSession {
    /**
     * Passes a role id of r1 as JSON user info, then polls the game's fragment manager under the
     * library's full tag. The one-element array lets the lambda keep the fragment it found.
     */
    AccountUnregisterDescFragment dialog(Answer answer) {
        GSCPubCommon.getInstance().closeAccountWithUserInfo("{\"role_id\":\"r1\"}", answer);
        AccountUnregisterDescFragment[] shown = {null};
        until(() -> (shown[0] = (AccountUnregisterDescFragment) game.getFragmentManager()
                .findFragmentByTag("/gsc_account_unregister_library/AccountUnregisterDescFragment")) != null && shown[0].confirmButton != null);
        return shown[0];
    }

    @Test
    public void aClosedAccountIsInItsWaitingPeriodAndItsNextLoginShowsTheWaitingScreen() {
        String uid = login();
        controller.pause().resume(); // the login screen has closed: the game is on top again
        Answer closed = new Answer();
        dialog(closed).confirmButton.performClick();
        assertEquals(1, closed.await().bundle.getInt("result"));
        // A closingUntil in the future marks the account's waiting period on the backend.
        assertTrue(accounts.accounts.get(uid).closingUntil > System.currentTimeMillis());

        press("Log out");
        until(() -> shown().contains("logout success"));
        press("Log in");
        AccountLoginActivity screen = opened(AccountLoginActivity.class);
        screen.accountEdit.setText(accounts.accounts.get(uid).name);
        screen.passwordEdit.setText("secret-1");
        screen.loginButton.performClick();
        AccountUnregisterWaitingPeriodActivity waiting = opened(AccountUnregisterWaitingPeriodActivity.class);
        // The waiting screen shows the same message that the close call answered with.
        assertEquals(closed.bundle.getString("message"), waiting.messageText.getText().toString());
        waiting.closeButton.performClick();
        // Closing the waiting screen makes the login fail for the game and finishes both screens.
        until(() -> shown().contains("login failed"));
        assertTrue(screen.isFinishing() && waiting.isFinishing());
    }

    @Test
    public void cancellingAnswersACancelAndLeavesTheAccountOpen() {
        String uid = login();
        controller.pause().resume();
        Answer cancelled = new Answer();
        dialog(cancelled).cancelButton.performClick();
        assertEquals(0, cancelled.await().bundle.getInt("result"));
        // A closingUntil of zero means the backend never started a waiting period.
        assertEquals(0, accounts.accounts.get(uid).closingUntil);
    }

    @Test
    public void confirmingWithNoPlayerLoggedInFails() {
        Answer failed = new Answer();
        // Without login() no account is logged in, yet the description fragment still opens, and
        // confirm answers the failure.
        dialog(failed).confirmButton.performClick();
        assertEquals(-1, failed.await().bundle.getInt("result"));
        assertEquals("No player is logged in", failed.bundle.getString("message"));
    }
}
