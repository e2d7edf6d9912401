package com.ixtano.tsdk.bili;

import static com.example.server.Flow.click;
import static com.example.server.Flow.sentCode;
import static com.example.server.Flow.text;
import static com.example.server.Flow.type;
import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.example.server.GameBackend;
import com.ixtano.hc.d.HCBindIdentityDialog;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.d.HCRegisterDialog;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.XiPuDialog;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The game's own accounts (switch_third "0"), from the example game: the SDK's login dialogs, the notice, the anti-addiction stop. */
public class OwnAccountTest extends GameSession {
    {
        switchThird = "0";
    }

    /** The dialog of this class shown last that still shows, once there is one. */
    static <T extends Dialog> T showing(Class<T> type) {
        Object[] found = {null};
        until(() -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).reduce((a, b) -> b).orElse(null)) != null);
        return type.cast(found[0]);
    }

    /** Registers a new account by phone on the SDK's dialogs and logs in, binding the identity card given (or skipping it). */
    void ownLogin(String identityCard) {
        int logins = shown().split("login success").length;
        // The game's start goes on two seconds after its privacy gate opens and fetches the config that says which login opens.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return HCUtils.getConfigModel() != null;
        });
        press("Log in");
        click(showing(HCLoginDialog.class), "hc_tv_login_phone_register");
        Dialog register = showing(HCRegisterDialog.class);
        type(register, "hc_et_register_phone", String.format("139%08d", System.nanoTime() % 100000000));
        type(register, "hc_et_register_code", sentCode(register, "hc_tv_register_sendcode"));
        type(register, "hc_et_register_phone_password", "secret1");
        click(register, "hc_tv_register_phone_register");
        click(showing(HCDialog.class), "hc_btn_dialog_cancel");
        Dialog identity = showing(HCBindIdentityDialog.class);
        if (identityCard == null) {
            click(identity, "hc_user_identity_jump");
        } else {
            type(identity, "hc_et_bind_identity_name", "Li Lei");
            type(identity, "hc_et_bind_identity_card", identityCard);
            click(identity, "hc_tv_bind_identity_confirm");
        }
        until(() -> shown().split("login success").length > logins || ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HCDialog && d.isShowing()));
    }

    @Test
    public void aLoginsNoticeIsShownForThatLoginAloneNotForTheNextAccount() {
        GameBackend backend = server.backend(GameBackend.class);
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
        until(() -> shown().matches("(?s).*logout success\n.*login success.*"));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HCDialog && "Welcome back".equals(text(d, "hc_tv_dialog_title"))).count());
    }

    @Test
    public void aMinorPastThePlayLimitIsToldAndSentOffThroughTheGamesExit() {
        GameBackend backend = server.backend(GameBackend.class);
        backend.minorPlayMillis = 0;
        try {
            ownLogin("110101" + (LocalDate.now().getYear() - 10) + "0101123X");
            until(() -> shown().contains("login success"));
            // The heartbeat beats once a status_interval (60 s); a game started earlier in this JVM may hold its thread.
            until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof XiPuDialog && d.isShowing()), 75000);
            Dialog stop = showing(XiPuDialog.class);
            assertEquals("Play time for minors is over for today.", text(stop, "hc_tv_dialog_content"));
            click(stop, "hc_btn_dialog_cancel");
            until(() -> shown().contains("exit: 1 success"));
        } finally {
            backend.minorPlayMillis = 60 * 60000L;
        }
    }
}
