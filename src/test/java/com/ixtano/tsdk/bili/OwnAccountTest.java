package com.ixtano.tsdk.bili;

import static com.example.server.Flow.click;
import static com.example.server.Flow.sentCode;
import static com.example.server.Flow.text;
import static com.example.server.Flow.type;
import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.example.server.GameBackend;
import com.example.server.StandInServer;
import com.ixtano.hc.d.HCBindIdentityDialog;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.d.HCRegisterDialog;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.XiPuDialog;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The game's own accounts (switch_third "0"), from the example game: the SDK's login dialogs, the notice, the anti-addiction stop. */
public class OwnAccountTest extends GameSession {
    {
        // Set in an initializer: the @Before startGame copies switchThird to the backend, and that
        // runs after construction.
        switchThird = "0";
    }

    /** The game's config has the heartbeat beat each second. */
    @Before
    @Override
    public void startGame() {
        StandInServer.start().backend(GameBackend.class).statusInterval = 1;
        super.startGame();
    }

    @After
    public void heartbeatBack() {
        server.backend(GameBackend.class).statusInterval = 60;
    }

    /** The dialog of this class shown last that still shows, once there is one. */
    static <T extends Dialog> T showing(Class<T> type) {
        Object[] found = {null};
        // reduce keeps the last match, so an earlier dialog of the class that still shows is
        // passed over.
        until(() -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).reduce((a, b) -> b).orElse(null)) != null);
        return type.cast(found[0]);
    }

    /** Registers a new account by phone on the SDK's dialogs and logs in, binding the identity card given (or skipping it); gives the phone. */
    String ownLogin(String identityCard) {
        // Counts the login callbacks shown so far, to tell a new one from earlier ones.
        int logins = shown().split("login success").length;
        // The game's start goes on two seconds after its privacy gate opens and fetches the config that says which login opens.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return HCUtils.getConfigModel() != null;
        });
        press("Log in");
        click(showing(HCLoginDialog.class), "hc_tv_login_phone_register");
        Dialog register = showing(HCRegisterDialog.class);
        // "139" plus eight zero-padded digits is always eleven digits; e.g. 42517 gives
        // "13900042517".
        String phone = String.format("139%08d", System.nanoTime() % 100000000);
        type(register, "hc_et_register_phone", phone);
        type(register, "hc_et_register_code", sentCode(register, "hc_tv_register_sendcode"));
        type(register, "hc_et_register_phone_password", "secret1");
        click(register, "hc_tv_register_phone_register");
        click(showing(HCDialog.class), "hc_btn_dialog_cancel");
        bindIdentity(identityCard);
        // Ends on the new login, or on a dialog such as the notice, which comes before the login's
        // success.
        until(() -> shown().split("login success").length > logins || ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HCDialog && d.isShowing()));
        return phone;
    }

    void bindIdentity(String identityCard) {
        Dialog identity = showing(HCBindIdentityDialog.class);
        // null skips binding and leaves the player unverified.
        if (identityCard == null) {
            click(identity, "hc_user_identity_jump");
        } else {
            type(identity, "hc_et_bind_identity_name", "Li Lei");
            type(identity, "hc_et_bind_identity_card", identityCard);
            click(identity, "hc_tv_bind_identity_confirm");
        }
    }

    /** The anti-addiction dialog on screen with this message, once there is one. */
    static Dialog antiAddiction(String message) {
        Object[] found = {null};
        // 75000 ms covers a heartbeat thread asleep for a 60 s interval, with some margin.
        until(() -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof XiPuDialog && d.isShowing()
                && message.equals(text(d, "hc_tv_dialog_content"))).findFirst().orElse(null)) != null, 75000);
        return (Dialog) found[0];
    }

    @Test
    public void aLoginsNoticeIsShownForThatLoginAloneNotForTheNextAccount() {
        GameBackend backend = server.backend(GameBackend.class);
        // The notice is on only for the first login; finally clears it even if that login fails.
        backend.notice = "txt";
        try {
            ownLogin(null);
        } finally {
            backend.notice = null;
        }
        Dialog notice = showing(HCDialog.class);
        assertEquals("Welcome back", text(notice, "hc_tv_dialog_title"));
        click(notice, "hc_btn_dialog_confirm");
        until(() -> shown().contains("login success"));
        press("Log out");
        until(() -> shown().contains("logout success"));

        ownLogin(null);
        // (?s) lets . cross lines; the second login's success must come after the logout.
        until(() -> shown().matches("(?s).*logout success\n.*login success.*"));
        // One notice over both logins: the second account got none.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HCDialog && "Welcome back".equals(text(d, "hc_tv_dialog_title"))).count());
    }

    @Test
    public void aMinorPastThePlayLimitAfterAnIdentityReminderIsToldAndSentOffThroughTheGamesExit() {
        GameBackend backend = server.backend(GameBackend.class);
        // Minors get no play time, so once the player is identified as a minor the limit is
        // already past.
        backend.minorPlayMillis = 0;
        try {
            String phone = ownLogin(null);
            until(() -> shown().contains("login success"));
            // The heartbeat beats once a status_interval; a game started earlier in this JVM may hold its thread, asleep for its own interval.
            Dialog reminder = antiAddiction("Please verify your identity to keep playing.");
            click(reminder, "hc_btn_dialog_cancel");
            assertFalse(reminder.isShowing());
            press("Log out");
            until(() -> shown().contains("logout success"));

            press("Log in");
            Dialog login = showing(HCLoginDialog.class);
            type(login, "hc_et_login_username", phone);
            type(login, "hc_et_login_password", "secret1");
            click(login, "hc_tv_login_now_login");
            // The card's year is the current year minus ten, so this player is a minor.
            bindIdentity("110101" + (LocalDate.now().getYear() - 10) + "0101123X");
            click(antiAddiction("Play time for minors is over for today."), "hc_btn_dialog_cancel");
            until(() -> shown().contains("exit: 1 success"));
            // After the exit, exactly one anti-addiction dialog still shows.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof XiPuDialog && d.isShowing()).count());
        } finally {
            // 60 * 60000 ms = 3,600,000 ms, an hour of play, for later tests.
            backend.minorPlayMillis = 60 * 60000L;
        }
    }
}
