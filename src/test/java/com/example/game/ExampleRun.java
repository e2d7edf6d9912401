/*
 * Drives the example game from start to end against a local server, so a run shows what the SDK
 * does at each step. run swaps in a SecurityManager that turns System.exit into a
 * SecurityException, so play goes on, and it restores the earlier manager afterwards. play
 * registers the account, takes GameActivity through its lifecycle and then clicks each Button
 * under the content view's first child, in order. After each step, settle gives the SDK time to
 * answer, takes pictures, and handles any activity the SDK started, calling itself again
 * afterwards. sdk wraps every step, so a RuntimeException is logged and does not end the run.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.base.commonlib.buvid.BiliIds;
import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.webcontainer.WebContainerActivity;
import com.calvalio.webcontainer.WebContainerFragment;
import com.calvalio.webcontainer.WebContainerJobTest;
import com.example.server.AccountBackend;
import com.example.server.ChannelBackend;
import com.example.server.ConfigBackend;
import com.example.server.GameBackend;
import com.example.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The example run: starts the stand-in server, launches the example game under Robolectric, presses
 * its buttons in order, prints what the SDK calls back ("[game] ...") and saves a picture of each
 * screen it reaches in target/screens/. Run it with: mvn -B -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {
    /**
     * Relative to the working directory, and created by play before the first picture is taken.
     */
    private final File screens = new File("target/screens");
    /**
     * Goes up before it is used, so the first picture is 01; the recursive settle calls share the
     * count, which keeps the numbers in order.
     */
    private int shots;
    /**
     * Registered at the account backend in play and typed into AccountLoginActivity by settle.
     */
    private static final String PLAYER = "player1";
    private static final String PASSWORD = "secret-1";
    /**
     * Both are set in play and read by settle, which needs the backends and the running game.
     */
    private StandInServer server;
    private ActivityController<GameActivity> game;

    @Test
    @SuppressWarnings("removal")
    public void run() {
        // Kept so that the finally block can put it back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // An empty check lets every other permission pass, so the exit check is the only one
            // that refuses.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // SecurityException is a RuntimeException, so sdk catches it and logs the step
                // where the game would have exited.
                throw new SecurityException("the game would end here: System.exit(" + status + ")");
            }
        });
        try {
            play();
        } finally {
            // Put back even when play throws.
            System.setSecurityManager(before);
        }
    }

    private void play() {
        server = StandInServer.start();
        // The account must exist before the game starts, or the later login would fail.
        server.backend(AccountBackend.class).account(PLAYER, PASSWORD, null);
        screens.mkdirs();
        game = Robolectric.buildActivity(GameActivity.class);
        // Each lifecycle call goes through sdk on its own, so a failure in one call is logged and
        // the later calls still run.
        for (Runnable step : new Runnable[]{game::create, game::start, () -> game.postCreate(null), game::resume, game::visible}) {
            sdk("start", step);
        }
        settle("start");
        System.out.println("[run] the channel SDK started: this device is activated at the channel: "
                + server.backend(ConfigBackend.class).activatedDevices.containsKey(BiliIds.buvid));
        // Expects the content view's first child to be a ViewGroup; any other layout makes this
        // cast throw.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button) {
                Button button = (Button) buttons.getChildAt(i);
                System.out.println("[run] press \"" + button.getText() + "\"");
                sdk(button.getText().toString(), button::performClick);
                settle(button.getText().toString());
            }
        }
        System.out.println("[run] role reports at the game server: " + server.backend(GameBackend.class).roleReports
                + "; at the channel: roles " + server.backend(ConfigBackend.class).roles.keySet() + ", zones " + server.backend(ConfigBackend.class).zones.keySet());
        System.out.println("[run] screens saved in " + screens.getAbsolutePath());
    }

    /** Lets the SDK's replies come in, opens what the SDK started (agreeing or going back), and takes pictures. */
    private void settle(String step) {
        // 40 rounds of 100 ms give 4 s of main-looper time. The 20 ms real sleep in each round
        // lets background threads deliver replies between rounds.
        for (int i = 0; i < 40; i++) {
            sdk(step, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[run] the SDK shows: " + ShadowToast.getTextOfLatestToast());
            // Reset so that the next settle does not print the same toast again.
            ShadowToast.reset();
        }
        shot(game.get(), step);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may come from an earlier step, so it is only pictured while it is
        // still showing.
        if (dialog != null && dialog.isShowing()) {
            shot(dialog.getWindow().getDecorView(), step + " dialog");
        }
        // Reading the next started intent also removes it, so each started screen is handled once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(WebContainerActivity.class.getName())) {
            try {
                WebContainerFragment cashier = WebContainerJobTest.show(next);
                shot(cashier.getActivity(), step + " cashier");
                // For example, "...?order_no=A12&x=1" gives "A12"; a URL without order_no comes
                // back unchanged.
                String orderNo = cashier.url.replaceAll(".*order_no=(\\w+).*", "$1");
                System.out.println("[run] the channel's cashier shows order " + orderNo + ": the player pays it");
                // Marked paid at the channel before the page runs, so the page finds the order
                // paid.
                server.backend(ChannelBackend.class).pay(orderNo);
                WebContainerJobTest.runPage(cashier);
                // Recursion stops once a settle finds no started activity.
                settle(step + " paid");
            } catch (Exception e) {
                System.out.println("[run] could not pay on the cashier: " + e);
            }
        } else if (next != null && next.getComponent() != null) {
            try {
                // An unknown class name or a non-Activity class throws here; the catch below logs
                // it.
                Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                shot(screen, step + " " + screen.getClass().getSimpleName());
                View agree = screen.findViewById(screen.getResources().getIdentifier("hc_policy_agree", "id", screen.getPackageName()));
                // The login screen is checked before the agree button, and going back is the
                // fallback.
                if (screen instanceof AccountLoginActivity) {
                    System.out.println("[run] log in on the channel's login screen as " + PLAYER);
                    ((AccountLoginActivity) screen).accountEdit.setText(PLAYER);
                    ((AccountLoginActivity) screen).passwordEdit.setText(PASSWORD);
                    ((AccountLoginActivity) screen).loginButton.performClick();
                } else if (agree != null) {
                    agree.performClick();
                } else {
                    screen.onBackPressed();
                }
                // The game goes through a pause and resume, as it would when the other screen
                // closes.
                game.pause().resume();
                settle(step + " back");
            } catch (Exception e) {
                System.out.println("[run] could not open " + next.getComponent().getClassName() + ": " + e);
            }
        }
    }

    /** Runs a step of the game, telling where the SDK stops. */
    private static void sdk(String step, Runnable action) {
        // Only RuntimeException is caught, so an AssertionError or any other Error still ends the
        // run.
        try {
            action.run();
        } catch (RuntimeException e) {
            System.out.println("[run] the SDK stopped in \"" + step + "\": " + e);
        }
    }

    private void shot(Activity activity, String name) {
        shot(activity.getWindow().getDecorView(), name);
    }

    private void shot(View view, String name) {
        // A view that has not been laid out has a zero size, and createBitmap would throw for it.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the third picture at step "Log in" is saved as "03-Log_in.png"; each run of
        // non-word characters becomes one "_".
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name.replaceAll("\\W+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            System.out.println("[run] no picture of " + name + ": " + e);
        }
    }
}
