package com.ixtano.tsdk.bili;

import static com.example.server.Flow.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.base.db.CacheStore;
import com.calvalio.base.db.KeyValueStore;
import com.example.game.GameActivity;
import com.example.game.TestGameApplication;
import com.example.server.AccountBackend;
import com.example.server.ConfigBackend;
import com.example.server.GameBackend;
import com.example.server.StandInServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppContext;

/** The example game started afresh against the stand-in server, and the steps a player takes in it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameSession {
    protected StandInServer server;
    protected ConfigBackend config;
    protected AccountBackend accounts;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;
    /** The game backend's switch_third: "1" logs in through the channel, "0" through the SDK's own account dialogs. */
    protected String switchThird = "1";

    @Before
    public void startGame() {
        server = StandInServer.start();
        // Set before the activity is built, because the game's start reads these backend values.
        server.backend(GameBackend.class).showPolicy = false;
        server.backend(GameBackend.class).switchThird = switchThird;
        config = server.backend(ConfigBackend.class);
        // Heartbeats every 50 ms, so waits on them stay short.
        config.heartbeatIntervalMs = 50;
        accounts = server.backend(AccountBackend.class);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        // BSDK goes on with its start (upgrade check, request sender) two seconds after the first resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * The device's activation that the start sent is answered first (up to 5 s): BSDK's request sender, which sends
     * it, is stopped when the test's process ends (TestGameApplication.endProcess).
     */
    @After
    public void endGame() {
        long end = System.currentTimeMillis() + 5000;
        // The bound sits inside the condition, so until returns once 5 s pass even if the
        // activation never comes.
        until(() -> KeyValueStore.getInstance().getFlag("activate") || System.currentTimeMillis() > end);
    }

    /** The player leaves the game and starts it again: a new process, with the app's files and preferences kept. */
    protected void restartGame() {
        controller.pause().stop();
        // Must come before endProcess, which stops the request sender; otherwise an activation
        // still in flight would be lost.
        endGame();
        TestGameApplication.endProcess();
        // Files and preferences are kept; startGame then builds a new GameActivity on them.
        TestGameApplication.startAfresh(RuntimeEnvironment.getApplication());
        startGame();
    }

    /** Waits until the game's start has fetched the config (with its sign key) and the hot config. */
    protected void configsFetched() {
        until(() -> AppContext.getInstance().getSignKey() != null && CacheStore.getInstance().get("cdn_s") != null);
    }

    /** What the game has shown of the SDK's callbacks. */
    protected String shown() {
        // Relies on the game's layout keeping the callback text as the last child of its root.
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(root.getChildCount() - 1)).getText().toString();
    }

    protected void press(String label) {
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && label.equals(((Button) root.getChildAt(i)).getText().toString())) {
                root.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** The next screen of this class that the SDK started, created. */
    protected <T extends Activity> T opened(Class<T> type) {
        // A one-slot array, so the lambda can hand the intent out.
        Intent[] next = {null};
        until(() -> {
            // getNextStartedActivity takes intents off the queue, so screens of other classes
            // started meanwhile are dropped.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        // Robolectric doesn't launch started activities, so the screen is built here from its
        // intent.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Logs in on the channel's login screen with a new account; gives its uid once the game has the login. */
    protected String login() {
        // A name taken from the clock, so it doesn't clash with accounts that earlier tests left
        // on the same server.
        String name = "p" + System.nanoTime() % 100000000;
        String uid = accounts.account(name, "secret-1", null);
        press("Log in");
        AccountLoginActivity screen = opened(AccountLoginActivity.class);
        screen.accountEdit.setText(name);
        screen.passwordEdit.setText("secret-1");
        screen.loginButton.performClick();
        until(() -> shown().contains("login success"));
        return uid;
    }

    /** What a GSCPubCommon call answers: its bundle, or the error it failed with. */
    public static class Answer implements CallbackListener {
        public volatile Bundle bundle;
        public volatile BSGameSdkError error;
        /**
         * Written last: once await sees done, bundle or error is already visible to it.
         */
        volatile boolean done;

        @Override
        public void onSuccess(Bundle bundle) {
            this.bundle = bundle;
            done = true;
        }

        @Override
        public void onFailed(BSGameSdkError error) {
            this.error = error;
            done = true;
        }

        @Override
        public void onError(BSGameSdkError error) {
            // Errors count as failures, so await ends on them too.
            onFailed(error);
        }

        public Answer await() {
            until(() -> done);
            return this;
        }
    }
}
