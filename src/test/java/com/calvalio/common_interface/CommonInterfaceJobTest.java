package com.calvalio.common_interface;

import static com.calvalio.base.NetworkTestSupport.await;
import static com.calvalio.base.NetworkTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.base.commonlib.buvid.BiliIds;
import com.calvalio.base.NetworkTestSupport;
import com.calvalio.base.db.KeyValueStore;
import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.common_interface.interfaces.CommonPresenter;
import com.example.server.AccountBackend;
import com.example.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The common service the SDK routes to: token renewal before auto-login, activation, role and zone reports. */
@RunWith(RobolectricTestRunner.class)
public class CommonInterfaceJobTest {
    final CommonInterface service = new CommonInterface();

    @Before
    public void setUp() {
        NetworkTestSupport.start();
        NetworkTestSupport.fetchConfig();
    }

    UserInfoModel user(String accessKey, long expiresIn) {
        UserInfoModel user = new UserInfoModel();
        user.uid = "u-1";
        user.access_key = accessKey;
        long now = System.currentTimeMillis() / 1000;
        user.expires = String.valueOf(now + expiresIn);
        user.renewal_expires = String.valueOf(now + 86400 * 10);
        return user;
    }

    boolean autoLogin(UserInfoModel user) {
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
        await(() -> complete[0]);
        return complete[0];
    }

    @Test
    public void expiredTokenIsRenewedBeforeAutoLogin() {
        UserInfoModel user = user(StandInServer.start().backend(AccountBackend.class).guest().accessKey, -60);
        autoLogin(user);
        assertEquals(String.valueOf(backend.tokenExpiry.get(user.access_key)), user.expires);
    }

    @Test
    public void tokenValidForMoreThanADayIsNotRenewed() {
        autoLogin(user("key-fresh", 3 * 86400));
        assertFalse(backend.tokenExpiry.containsKey("key-fresh"));
    }

    @Test
    public void activationAndRoleReportsReachTheServer() {
        service.activate();
        await(() -> KeyValueStore.getInstance().getFlag("activate"));
        assertTrue(backend.activatedDevices.containsKey(BiliIds.buvid));

        service.createRole("hero", "r-1");
        await(() -> backend.roles.containsKey("hero/r-1"));
        await(CommonPresenter::isActivated);

        service.notifyZone("u-1", "s-9", "Zone 9", "r-1", "hero");
        await(() -> backend.zones.containsKey("s-9/r-1"));
        assertEquals("Zone 9", backend.zones.get("s-9/r-1").get("server_name"));
    }
}
