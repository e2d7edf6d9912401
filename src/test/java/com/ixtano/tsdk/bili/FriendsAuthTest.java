/*
 * Checks biliAppFriendsAuth, its Query and its Cancel end to end. After a login, the grant
 * screen's buttons decide whether AccountBackend records a friends grant for the uid. While the
 * grant is held the query answers 1, and cancel answers 0 and removes the grant. Without a login
 * the screen finishes and both calls fail. Each call answers through a Reply, whose await polls
 * until either field is set.
 */
package com.ixtano.tsdk.bili;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvalio.floatball.FriendsAuthorizationActivity;
import com.calvalio.pub.Callback;
import com.calvalio.pub.GSCPubCommon;

import org.junit.Test;

/** The friends authorization from the game: biliAppFriendsAuth opens the grant screen; ...Query and ...Cancel ask the service. */
public class FriendsAuthTest extends GameSession {
    /** What a friends-authorization call answers. */
    static class Reply implements Callback {
        /**
         * Volatile because the SDK may answer on another thread while the test thread polls in
         * await.
         */
        volatile String success;
        volatile String failure;

        @Override
        public void onSuccess(String result) {
            success = result;
        }

        @Override
        public void onFailed(String result) {
            failure = result;
        }

        /**
         * A null answer sets neither field, so it would not end the wait.
         */
        Reply await() {
            until(() -> success != null || failure != null);
            return this;
        }
    }

    @Test
    public void aGrantOnTheScreenIsKeptUntilTheGameCancelsIt() {
        String uid = login();
        Reply granted = new Reply();
        GSCPubCommon.getInstance().biliAppFriendsAuth(granted);
        opened(FriendsAuthorizationActivity.class).grantButton.performClick();
        assertEquals("The game may see your friends", granted.await().success);
        assertTrue(accounts.friendsGrants.contains(uid));
        Reply query = new Reply();
        GSCPubCommon.getInstance().biliAppFriendsAuthQuery(query);
        assertEquals("1", query.await().success);

        Reply cancel = new Reply();
        GSCPubCommon.getInstance().biliAppFriendsAuthCancel(cancel);
        assertEquals("0", cancel.await().success);
        assertFalse(accounts.friendsGrants.contains(uid));
    }

    @Test
    public void refusingOnTheScreenFailsAndGrantsNothing() {
        String uid = login();
        Reply refused = new Reply();
        GSCPubCommon.getInstance().biliAppFriendsAuth(refused);
        opened(FriendsAuthorizationActivity.class).refuseButton.performClick();
        assertEquals("The player did not allow it", refused.await().failure);
        assertFalse(accounts.friendsGrants.contains(uid));
    }

    @Test
    public void withNoPlayerLoggedInTheScreenAndTheQueryFail() {
        Reply auth = new Reply();
        GSCPubCommon.getInstance().biliAppFriendsAuth(auth);
        // With nobody logged in, the screen finishes itself as soon as it is created, before any
        // button is pressed.
        assertTrue(opened(FriendsAuthorizationActivity.class).isFinishing());
        assertEquals("No player is logged in", auth.await().failure);
        Reply query = new Reply();
        GSCPubCommon.getInstance().biliAppFriendsAuthQuery(query);
        // Unlike the screen's plain failure message, the query's failure is JSON text with code
        // -101, so only that field is matched.
        assertTrue(query.await().failure.contains("\"code\":\"-101\""));
    }
}
