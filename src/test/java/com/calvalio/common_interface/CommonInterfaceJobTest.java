/*
 * Checks the token-renewal rule of CommonInterface.doAutoLogin. A token whose expiry has passed is
 * renewed, and the server records the new expiry in config.tokenExpiry under the access key. A
 * token valid for three more days is left as it is. autoLogin waits only for onComplete, so each
 * outcome is judged from server state and the user's fields.
 */
package com.calvalio.common_interface;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.model.UserInfoModel;
import com.ixtano.tsdk.bili.GameSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The common service the SDK routes to: token renewal before auto-login. */
public class CommonInterfaceJobTest extends GameSession {
    final CommonInterface service = new CommonInterface();

    /**
     * Expiry times are epoch seconds. expiresIn of -60 puts expires one minute in the past, and
     * the renewal limit is always ten days ahead.
     */
    UserInfoModel user(String accessKey, long expiresIn) {
        UserInfoModel user = new UserInfoModel();
        user.uid = "u-1";
        user.access_key = accessKey;
        long now = System.currentTimeMillis() / 1000;
        user.expires = String.valueOf(now + expiresIn);
        user.renewal_expires = String.valueOf(now + 86400 * 10);
        return user;
    }

    void autoLogin(UserInfoModel user) {
        configsFetched();
        // Only completion is awaited; onSuccess and onFailed are left empty because the assertions
        // read server state instead.
        boolean[] complete = {false};
        service.doAutoLogin(user, RuntimeEnvironment.getApplication(), new InAutoLoginCallback() {
            @Override
            public void onSuccess(UserInfoModel user) {
            }

            @Override
            public void onFailed(UserInfoModel user, boolean retryable) {
            }

            @Override
            public void onComplete() {
                complete[0] = true;
            }
        });
        until(() -> complete[0]);
    }

    @Test
    public void expiredTokenIsRenewedBeforeAutoLogin() {
        // Uses the guest's real access key, so the server can renew it.
        UserInfoModel user = user(accounts.guest().accessKey, -60);
        autoLogin(user);
        // The renewed expiry is written back into the same user object and matches what the server
        // issued.
        assertEquals(String.valueOf(config.tokenExpiry.get(user.access_key)), user.expires);
    }

    @Test
    public void tokenValidForMoreThanADayIsNotRenewed() {
        // An unknown key the server never sees, so any renewal attempt would have shown up in
        // tokenExpiry.
        autoLogin(user("key-fresh", 3 * 86400));
        assertFalse(config.tokenExpiry.containsKey("key-fresh"));
    }
}
