package com.ixtano.tsdk.bili;

import static com.example.server.Flow.until;

import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.base.GSCBaseConfig;
import com.example.server.ConfigBackend;
import com.example.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A first start while the agreement config can't be fetched: init fails and is tried again until it comes. */
public class InitRetryTest extends GameSession {
    @Before
    @Override
    public void startGame() {
        GSCBaseConfig.getInstance().setConfigAgreementResModel(null); // a new process has none yet
        // The route is set before super.startGame, so the first init already gets the 503.
        StandInServer.start().route("/api/agreement/config", call -> StandInServer.Reply.status(503, "down"));
        super.startGame();
    }

    @After
    public void configBack() {
        StandInServer.start().backend(ConfigBackend.class).register(StandInServer.start());
    }

    @Test
    public void initWithoutTheAgreementConfigFailsAndIsTriedAgainUntilItComes() {
        press("Log in");
        // Waits for the failed init's toast before the config comes back, so a retry is needed.
        until(() -> "初始化失败，再次初始化".equals(ShadowToast.getTextOfLatestToast()));
        configBack();
        opened(AccountLoginActivity.class);
    }
}
