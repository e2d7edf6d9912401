package com.calvalio.tourist;

import static com.calvalio.base.LoginTestSupport.accounts;
import static com.calvalio.base.LoginTestSupport.awaitToast;
import static com.calvalio.base.LoginTestSupport.opened;
import static com.calvalio.base.LoginTestSupport.subscribe;
import static com.calvalio.base.LoginTestSupport.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.calvalio.base.LoginTestSupport;
import com.calvalio.base.LoginTestSupport.Outcome;
import com.calvalio.base.db.UserDao;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.phone_login.PhoneLoginActivity;
import com.example.server.AccountBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guest upgrade route ("/auth/tourist_upgrade"): a phone bound to the guest account makes it a full one. */
@RunWith(RobolectricTestRunner.class)
public class TouristUpgradeJobTest {
    AccountBackend.Account guest;
    Outcome upgrade;
    TouristAccountUpgradeActivity screen;

    @Before
    public void setUp() {
        LoginTestSupport.start();
        guest = accounts.guest();
        UserInfoModel user = new UserInfoModel();
        user.uid = guest.uid;
        user.access_key = guest.accessKey;
        user.uname = guest.name;
        UserDao.getInstance().saveUser(guest.uid, "3", user);
        Bundle params = new Bundle();
        params.putString("key_from", "key_from_login");
        upgrade = subscribe("/auth/tourist_upgrade", params);
        screen = opened(TouristAccountUpgradeActivity.class);
    }

    @Test
    public void boundPhoneUpgradesTheGuestAccount() {
        assertEquals("Guest: " + guest.name, screen.accountText.getText().toString());
        screen.phoneInput.setText("13600000001");
        screen.codeButton.performClick();
        awaitToast("Agree to the terms first");
        screen.termsCheck.performClick();
        screen.codeButton.performClick();
        TouristAccountBindActivity bind = opened(TouristAccountBindActivity.class);
        assertEquals("13600000001", bind.phoneInput.getText().toString());

        bind.submitButton.performClick();
        awaitToast("Enter the SMS code");
        bind.codeInput.setText(wrong(accounts.lastCode("13600000001")));
        bind.submitButton.performClick();
        awaitToast("Wrong SMS code(-1003)");
        bind.codeInput.setText(accounts.lastCode("13600000001"));
        bind.submitButton.performClick();

        UserInfoModel user = upgrade.user();
        assertEquals(guest.uid, user.uid);
        assertEquals("1", user.tel_status);
        assertEquals("2", UserDao.getInstance().getCurrentUser().login_type);
        assertFalse(accounts.accounts.get(guest.uid).guest);
        assertEquals("13600000001", accounts.accounts.get(guest.uid).phone);
    }

    @Test
    public void otherLoginCancelsTheUpgradeAndOpensPhoneLogin() {
        screen.otherButton.performClick();
        assertTrue(upgrade.failed);
        assertTrue(screen.isFinishing());
        opened(PhoneLoginActivity.class);
    }
}
