package com.calvalio.account_login;

import static com.calvalio.base.LoginTestSupport.accounts;
import static com.calvalio.base.LoginTestSupport.awaitToast;
import static com.calvalio.base.LoginTestSupport.opened;
import static com.calvalio.base.LoginTestSupport.subscribe;
import static com.calvalio.base.LoginTestSupport.wrong;
import static com.calvalio.base.NetworkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.InputType;

import com.calvalio.base.LoginTestSupport;
import com.calvalio.base.LoginTestSupport.Outcome;
import com.calvalio.base.db.UserDao;
import com.calvalio.oauth_login.OAuthLoginActivity;
import com.calvalio.phone_login.PhoneLoginActivity;
import com.calvalio.phone_reg.RegPhoneActivity;
import com.calvalio.pwd_forgot.ForgotPwdSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login route ("/auth/login") and the screens it leads to, against the stand-in account service. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    Outcome login;
    AccountLoginActivity accountScreen;

    @Before
    public void setUp() {
        LoginTestSupport.start();
        login = subscribe("/auth/login", new Bundle());
        accountScreen = opened(AccountLoginActivity.class);
    }

    void passwordLogin(String account, String pwd) {
        accountScreen.accountEdit.setText(account);
        accountScreen.passwordEdit.setText(pwd);
        accountScreen.loginButton.performClick();
    }

    @Test
    public void passwordLoginFinishesTheRouteWithTheStoredUser() {
        String uid = accounts.account("alice", "secret-1", null);
        accountScreen.passwordToggle.setChecked(true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, accountScreen.passwordEdit.getInputType());
        accountScreen.passwordToggle.setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, accountScreen.passwordEdit.getInputType());

        passwordLogin("alice", "wrong");
        awaitToast("Wrong account or password(-629)");
        assertNull(login.result);

        passwordLogin("alice", "secret-1");
        assertEquals(uid, login.user().uid);
        assertEquals(accounts.accounts.get(uid).accessKey, login.user().access_key);
        assertEquals(uid, UserDao.getInstance().getCurrentUser().uid);
        assertTrue(accountScreen.isFinishing());
    }

    @Test
    public void closingTheScreenCancelsTheLogin() {
        accountScreen.closeButton.performClick();
        assertTrue(login.failed);
        assertTrue(accountScreen.isFinishing());
    }

    @Test
    public void smsCodeLoginWithTheCodeSent() {
        String uid = accounts.account("bob", "pw", "13800000001");
        accountScreen.onBackPressed();
        PhoneLoginActivity screen = opened(PhoneLoginActivity.class);
        screen.sendButton.performClick();
        awaitToast("Enter a phone number");
        screen.phoneInput.setText("13800000001");
        screen.sendButton.performClick();
        awaitToast("Agree to the terms first");
        screen.termsCheck.performClick();
        screen.sendButton.performClick();
        await(() -> screen.captchaKey != null);

        screen.codeInput.setText(wrong(accounts.lastCode("13800000001")));
        screen.submitButton.performClick();
        awaitToast("Wrong SMS code(-1003)");
        screen.codeInput.setText(accounts.lastCode("13800000001"));
        screen.submitButton.performClick();
        assertEquals(uid, login.user().uid);
        assertEquals(uid, UserDao.getInstance().getCurrentUser().uid);
    }

    @Test
    public void paidDownloadGameNotBoughtIsHeldBackAtLogin() {
        accounts.paidDownload = true;
        accountScreen.onBackPressed();
        PhoneLoginActivity screen = opened(PhoneLoginActivity.class);
        screen.phoneInput.setText("13800000009");
        screen.termsCheck.performClick();
        screen.sendButton.performClick();
        await(() -> screen.captchaKey != null);
        screen.codeInput.setText(accounts.lastCode("13800000009"));
        screen.submitButton.performClick();
        await(() -> accounts.lastCode("13800000009") == null && !screen.loadingDialog.isShowing());

        assertNull(login.result);
        assertNull(UserDao.getInstance().getCurrentUser());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void phoneRegistrationMakesAndLogsInANewAccount() {
        accounts.account("erin", "pw", "13900000001");
        accountScreen.registerText.performClick();
        RegPhoneActivity screen = opened(RegPhoneActivity.class);
        screen.termsCheck.performClick();
        screen.phoneInput.setText("13900000001");
        screen.sendButton.performClick();
        awaitToast("This phone is bound to another account(-1001)");

        screen.phoneInput.setText("13900000002");
        screen.sendButton.performClick();
        await(() -> screen.captchaKey != null);
        accounts.expireCodes("13900000002");
        screen.codeInput.setText(accounts.lastCode("13900000002"));
        screen.submitButton.performClick();
        awaitToast("The SMS code has expired(-1004)");

        String expired = screen.captchaKey;
        screen.sendButton.performClick();
        await(() -> !expired.equals(screen.captchaKey));
        screen.codeInput.setText(accounts.lastCode("13900000002"));
        screen.submitButton.performClick();
        String uid = login.user().uid;
        assertEquals("13900000002", accounts.accounts.get(uid).phone);
        assertEquals(uid, UserDao.getInstance().getCurrentUser().uid);
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        String uid = accounts.account("carol", "old-pw", "13700000001");
        accountScreen.forgotPwdText.performClick();
        ForgotPwdSelectActivity screen = opened(ForgotPwdSelectActivity.class);
        screen.phoneInput.setText("13700000001");
        screen.sendButton.performClick();
        await(() -> screen.captchaKey != null);
        screen.codeInput.setText(accounts.lastCode("13700000001"));
        screen.pwdInput.setText("new-pw");
        screen.submitButton.performClick();
        await(screen::isFinishing);
        awaitToast("Password changed: log in with the new one");

        passwordLogin("carol", "new-pw");
        assertEquals(uid, login.user().uid);
    }

    @Test
    public void oneTapLoginWithWhatTheAppHandsBack() {
        String uid = accounts.account("dave", "pw", null);
        accountScreen.finish();
        PackageInfo app = new PackageInfo();
        app.packageName = "tv.danmaku.bili";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        login = subscribe("/auth/login", new Bundle());
        OAuthLoginActivity screen = opened(OAuthLoginActivity.class);
        screen.tvAuth.performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("tv.danmaku.bili", asked.getComponent().getPackageName());
        assertEquals(screen.getPackageName(), asked.getStringExtra("package_name"));

        screen.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        awaitToast("The app did not authorize the login");
        screen.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("access_key", accounts.appToken(uid)));
        assertEquals(uid, login.user().uid);
        assertEquals("5", UserDao.getInstance().getCurrentUser().login_type);
    }
}
