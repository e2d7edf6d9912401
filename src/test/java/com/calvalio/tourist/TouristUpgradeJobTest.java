/*
 * Robolectric tests that drive the guest upgrade screen end to end. A game login runs through the
 * inherited GameSession, then openUri opens the upgrade URI, then the screen's phone, terms and
 * SMS-code steps run against the server's account backend. bind walks the whole path with one
 * deliberate wrong code first. The tests check both the user handed back and the backend's account
 * record, and one test takes the other-login exit instead.
 */
package com.calvalio.tourist;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.calvalio.base.db.UserDao;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.oauth_login.OAuthLoginActivity;
import com.calvalio.phone_login.PhoneLoginActivity;
import com.calvalio.pub.GSCPubCommon;
import com.example.server.AccountBackend;
import com.ixtano.tsdk.bili.GameSession;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The guest upgrade / phone binding screen, opened by a game through GSCPubCommon.openUri after its player logged in. */
public class TouristUpgradeJobTest extends GameSession {
    /**
     * Receives the outcome of the flow opened in the current test. Both bind and the cancel test
     * await it.
     */
    Answer upgrade = new Answer();

    TouristAccountUpgradeActivity openUpgrade() {
        GSCPubCommon.getInstance().openUri("biligame://portal/auth/tourist_upgrade", upgrade);
        return opened(TouristAccountUpgradeActivity.class);
    }

    /** Binds the phone on the upgrade screen and its bind step, a wrong code first; gives the user the flow ended with. */
    UserInfoModel bind(String phone) {
        TouristAccountUpgradeActivity screen = openUpgrade();
        screen.phoneInput.setText(phone);
        screen.codeButton.performClick();
        // The first click is refused because the terms box is still unchecked, and until waits for
        // that toast.
        until(() -> "Agree to the terms first".equals(ShadowToast.getTextOfLatestToast()));
        screen.termsCheck.performClick();
        screen.codeButton.performClick();
        TouristAccountBindActivity bind = opened(TouristAccountBindActivity.class);
        assertEquals(phone, bind.phoneInput.getText().toString());
        String code = accounts.lastCode(phone);
        // Picks a code that differs from the real one, for example real 111111 gives 222222, so
        // the first submit always fails with -1003.
        bind.codeInput.setText("111111".equals(code) ? "222222" : "111111");
        bind.submitButton.performClick();
        until(() -> "Wrong SMS code(-1003)".equals(ShadowToast.getTextOfLatestToast()));
        bind.codeInput.setText(code);
        bind.submitButton.performClick();
        upgrade.await();
        // The caller's bundle carries the resulting user as JSON under user_info.
        return new Gson().fromJson(upgrade.bundle.getString("user_info"), UserInfoModel.class);
    }

    @Test
    public void boundPhoneUpgradesTheGuestAccount() {
        AccountBackend.Account guest = accounts.guest();
        PackageInfo app = new PackageInfo();
        app.packageName = "tv.danmaku.bili";
        // Makes that package appear installed before login. The login then opens
        // OAuthLoginActivity, whose result is fed by hand with the guest's app token.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        press("Log in");
        opened(OAuthLoginActivity.class).onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("access_key", accounts.appToken(guest.uid)));
        until(() -> shown().contains("login success"));

        UserInfoModel user = bind("13600000001");
        // The upgrade keeps the guest's uid. The backend record must lose its guest flag and hold
        // the bound phone.
        assertEquals(guest.uid, user.uid);
        assertEquals("1", user.tel_status);
        assertEquals("2", UserDao.getInstance().getCurrentUser().login_type);
        assertFalse(accounts.accounts.get(guest.uid).guest);
        assertEquals("13600000001", accounts.accounts.get(guest.uid).phone);
    }

    @Test
    public void accountWithoutAPhoneBindsOne() {
        // A normal logged-in account goes through the same bind path and keeps its uid.
        String uid = login();
        assertEquals(uid, bind("13600000002").uid);
        assertEquals("13600000002", accounts.accounts.get(uid).phone);
    }

    @Test
    public void otherLoginCancelsTheUpgradeAndOpensPhoneLogin() {
        login();
        TouristAccountUpgradeActivity screen = openUpgrade();
        screen.otherButton.performClick();
        upgrade.await();
        // Leaving for another login ends the caller's flow with error 2001 and finishes the screen
        // before the phone login opens.
        assertEquals(2001, upgrade.error.getErrorCode());
        assertTrue(screen.isFinishing());
        opened(PhoneLoginActivity.class);
    }
}
