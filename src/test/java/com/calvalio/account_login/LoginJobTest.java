/*
 * Runs the channel's login screens end to end against the session's server. Each test starts from
 * the game's "Log in" button, fills fields and clicks as a player would, then uses until() to wait
 * for a toast, a captcha key, or the game's "login success" text. The server's accounts registry
 * creates accounts, returns the last SMS code sent to a phone, and can expire codes, so tests
 * submit real codes. A login counts only when the game shows success and UserDao holds the
 * expected uid. loginScreen must run before passwordLogin, since it sets accountScreen.
 */
package com.calvalio.account_login;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.InputType;

import com.calvalio.base.db.UserDao;
import com.calvalio.oauth_login.OAuthLoginActivity;
import com.calvalio.phone_login.PhoneLoginActivity;
import com.calvalio.phone_reg.RegPhoneActivity;
import com.calvalio.pwd_forgot.ForgotPwdSelectActivity;
import com.ixtano.tsdk.bili.GameSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The channel's login screens, each reached from the example game's "Log in" the way a player does. */
public class LoginJobTest extends GameSession {
    /**
     * Set by loginScreen(); passwordLogin reads it, so a test must open the login screen first.
     */
    AccountLoginActivity accountScreen;

    AccountLoginActivity loginScreen() {
        press("Log in");
        return accountScreen = opened(AccountLoginActivity.class);
    }

    void passwordLogin(String account, String pwd) {
        accountScreen.accountEdit.setText(account);
        accountScreen.passwordEdit.setText(pwd);
        accountScreen.loginButton.performClick();
    }

    /**
     * Polls until the latest Robolectric toast has exactly this text. An earlier toast with the
     * same text still matches, so consecutive waits must expect different texts.
     */
    static void awaitToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A code other than the right one. */
    static String wrong(String code) {
        return "111111".equals(code) ? "222222" : "111111";
    }

    /** The game has the login of this account, which the SDK stored. */
    void awaitLogin(String uid) {
        until(() -> shown().contains("login success"));
        assertEquals(uid, UserDao.getInstance().getCurrentUser().uid);
    }

    /** The SMS-code login screen, the channel's login screen left for it. */
    PhoneLoginActivity phoneScreen() {
        loginScreen().onBackPressed();
        PhoneLoginActivity screen = opened(PhoneLoginActivity.class);
        screen.termsCheck.performClick();
        return screen;
    }

    /**
     * captchaKey is set once the server has answered the send, so after this returns
     * accounts.lastCode has a code for the phone.
     */
    void sendCode(PhoneLoginActivity screen, String phone) {
        screen.phoneInput.setText(phone);
        screen.sendButton.performClick();
        until(() -> screen.captchaKey != null);
    }

    @Test
    public void passwordLoginReachesTheGame() {
        // The null phone leaves this account with no bound phone.
        String uid = accounts.account("alice", "secret-1", null);
        loginScreen().passwordToggle.setChecked(true);
        // Checking the toggle switches to visible-password input; unchecking it goes back to
        // masked input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, accountScreen.passwordEdit.getInputType());
        accountScreen.passwordToggle.setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, accountScreen.passwordEdit.getInputType());

        passwordLogin("alice", "wrong");
        awaitToast("Wrong account or password(-629)");
        // A rejected password must leave the game without a login.
        assertFalse(shown().contains("login success"));

        passwordLogin("alice", "secret-1");
        awaitLogin(uid);
        // After a successful login the account screen finishes itself.
        assertTrue(accountScreen.isFinishing());
    }

    @Test
    public void closingTheScreenCancelsTheLogin() {
        loginScreen().closeButton.performClick();
        // Closing the screen reports a failure to the game rather than leaving the login pending.
        until(() -> shown().contains("login failed"));
        assertTrue(accountScreen.isFinishing());
    }

    @Test
    public void smsCodeLoginOfAPhoneWithAnAccount() {
        String uid = accounts.account("bob", "pw", "13800000001");
        loginScreen().onBackPressed();
        PhoneLoginActivity screen = opened(PhoneLoginActivity.class);
        // The checks run in a fixed order: an empty phone is rejected first, then missing consent
        // to the terms, and only then is a code sent.
        screen.sendButton.performClick();
        awaitToast("Enter a phone number");
        screen.phoneInput.setText("13800000001");
        screen.sendButton.performClick();
        awaitToast("Agree to the terms first");
        screen.termsCheck.performClick();
        sendCode(screen, "13800000001");

        // A wrong code only raises a toast. The screen stays usable, and the right code for the
        // same send then logs in.
        screen.codeInput.setText(wrong(accounts.lastCode("13800000001")));
        screen.submitButton.performClick();
        awaitToast("Wrong SMS code(-1003)");
        screen.codeInput.setText(accounts.lastCode("13800000001"));
        screen.submitButton.performClick();
        awaitLogin(uid);
    }

    @Test
    public void smsCodeLoginOfANewPhoneMakesItsAccount() {
        PhoneLoginActivity screen = phoneScreen();
        sendCode(screen, "13800000002");
        screen.codeInput.setText(accounts.lastCode("13800000002"));
        screen.submitButton.performClick();
        until(() -> shown().contains("login success"));
        // SMS login of a phone with no account creates one; the registry entry for the newly
        // stored uid carries that phone.
        assertEquals("13800000002", accounts.accounts.get(UserDao.getInstance().getCurrentUser().uid).phone);
    }

    @Test
    public void paidDownloadGameNotBoughtIsHeldBackAtLogin() {
        // The flag lives on the shared registry, so the finally block resets it even if a wait
        // fails.
        accounts.paidDownload = true;
        PhoneLoginActivity screen = phoneScreen();
        try {
            sendCode(screen, "13800000009");
            screen.codeInput.setText(accounts.lastCode("13800000009"));
            screen.submitButton.performClick();
            // This path ends with no success and no toast, so the wait is for the code to be used
            // up on the server (lastCode back to null) and the loading dialog to be gone.
            until(() -> accounts.lastCode("13800000009") == null && !screen.loadingDialog.isShowing());
        } finally {
            accounts.paidDownload = false;
        }

        // Held back means three things: no login reaches the game, no user is stored, and the
        // screen stays open.
        assertFalse(shown().contains("login success"));
        assertNull(UserDao.getInstance().getCurrentUser());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void phoneRegistrationMakesAndLogsInANewAccount() {
        // Binds this phone to an existing account first, so the first send is refused.
        accounts.account("erin", "pw", "13900000001");
        loginScreen().registerText.performClick();
        RegPhoneActivity screen = opened(RegPhoneActivity.class);
        screen.termsCheck.performClick();
        screen.phoneInput.setText("13900000001");
        screen.sendButton.performClick();
        awaitToast("This phone is bound to another account(-1001)");

        screen.phoneInput.setText("13900000002");
        screen.sendButton.performClick();
        until(() -> screen.captchaKey != null);
        // Expires the code after it was sent, so the submit that follows is rejected as expired.
        accounts.expireCodes("13900000002");
        screen.codeInput.setText(accounts.lastCode("13900000002"));
        screen.submitButton.performClick();
        awaitToast("The SMS code has expired(-1004)");

        // A resend must yield a new captcha key; the test waits for the key to change before
        // reading the fresh code.
        String expired = screen.captchaKey;
        screen.sendButton.performClick();
        until(() -> !expired.equals(screen.captchaKey));
        screen.codeInput.setText(accounts.lastCode("13900000002"));
        screen.submitButton.performClick();
        until(() -> shown().contains("login success"));
        assertEquals("13900000002", accounts.accounts.get(UserDao.getInstance().getCurrentUser().uid).phone);
    }

    @Test
    public void forgottenPasswordIsResetThenOnlyTheNewOneLogsIn() {
        String uid = accounts.account("carol", "old-pw", "13700000001");
        loginScreen().forgotPwdText.performClick();
        ForgotPwdSelectActivity screen = opened(ForgotPwdSelectActivity.class);
        screen.phoneInput.setText("13700000001");
        screen.sendButton.performClick();
        until(() -> screen.captchaKey != null);
        screen.codeInput.setText(accounts.lastCode("13700000001"));
        screen.pwdInput.setText("new-pw");
        screen.submitButton.performClick();
        // The reset screen finishes and then shows its toast. The account screen opened earlier is
        // still there for the password logins below.
        until(screen::isFinishing);
        awaitToast("Password changed: log in with the new one");

        // The old password is now rejected and only the new one logs in.
        passwordLogin("carol", "old-pw");
        awaitToast("Wrong account or password(-629)");
        passwordLogin("carol", "new-pw");
        awaitLogin(uid);
    }

    @Test
    public void oneTapLoginWithWhatTheAppHandsBack() {
        String uid = accounts.account("dave", "pw", null);
        PackageInfo app = new PackageInfo();
        app.packageName = "tv.danmaku.bili";
        // With this package installed, the game's "Log in" opens the one-tap OAuth screen rather
        // than the account screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        press("Log in");
        OAuthLoginActivity screen = opened(OAuthLoginActivity.class);
        screen.tvAuth.performClick();
        // The auth button starts the app for a result; the request targets that package and passes
        // the game's package name as "package_name".
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("tv.danmaku.bili", asked.getComponent().getPackageName());
        assertEquals(screen.getPackageName(), asked.getStringExtra("package_name"));

        // Results are fed straight into onActivityResult. A cancel gives a toast and no login; OK
        // with an access_key from the registry logs that account in.
        screen.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        awaitToast("The app did not authorize the login");
        screen.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("access_key", accounts.appToken(uid)));
        awaitLogin(uid);
        assertEquals("5", UserDao.getInstance().getCurrentUser().login_type);
    }
}
