package com.example.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test steps shared by the SDK's tests: the stand-in's game backend, a host activity, waiting, clicking. */
public final class Flow {
    public static GameBackend backend() {
        // This is the game backend of the server that start() gives.
        return StandInServer.start().backend(GameBackend.class);
    }

    /** A game activity set up the way BSDK.init sets HCUtils up. */
    public static Activity host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A blank AppModel, as for a game that configures none.
        HCUtils.loadAppModelConfig(activity, new AppModel());
        return activity;
    }

    /** Registers a new account through the SDK and leaves it logged in; gives its name. */
    public static String login(Activity activity) {
        // The remainder keeps at most 8 digits after "p", so 123456789012 gives "p56789012". Names
        // differ between tests within a run.
        String name = "p" + System.nanoTime() % 100000000;
        HCNetWorkUtils.getInstance().doRegisterAccount(activity, name, "secret1", recorder(new ArrayList<>()), new Dialog(activity));
        // The wait is for this account by name, not for a user left over from an earlier login.
        until(() -> HCUtils.getUserModel() != null && name.equals(HCUtils.getUserModel().getUsername()));
        return name;
    }

    /** Asks for a code: the stand-in "texts" it in its reply, which the SDK toasts. */
    public static String sentCode(Dialog dialog, String sendButton) {
        // The toasts are reset first, so a toast from an earlier step can't pass for the code.
        ShadowToast.reset();
        click(dialog, sendButton);
        until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("code "));
        // The code is the word after "code ": "code 4821" gives "4821".
        return ShadowToast.getTextOfLatestToast().split(" ")[1];
    }

    /** Runs the main thread until the condition holds: replies come from background threads. */
    public static void until(BooleanSupplier condition) {
        // The default is 30 s, enough for replies that come over the network.
        until(condition, 30000);
    }

    public static void until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // The looper is idled before each check, so a reply posted to the main thread is
            // handled before the condition is read. The condition is checked before the deadline,
            // so it still passes on the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                throw new AssertionError(e);
            }
        }
    }

    /** A handler that records the messages the SDK sends it. */
    public static Handler recorder(List<Integer> messages) {
        // add returns true, so the handler counts each message as handled.
        return new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog dialog, String name) {
        // Views are found by resource name, since the SDK resolves its ids from resources at run
        // time.
        return (T) dialog.findViewById(SOCommonUtil.getRes4Id(dialog.getContext(), name));
    }

    public static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(SOCommonUtil.getRes4Id(activity, name));
    }

    public static Dialog dialog() {
        // This is the last dialog shown, which may already be dismissed; dialog(Class) waits for
        // one that is showing.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog of this class to be the one shown last, and gives it. */
    public static Dialog dialog(Class<? extends Dialog> type) {
        until(() -> type.isInstance(dialog()) && dialog().isShowing());
        return dialog();
    }

    /** Clicks, then lets a second pass, so that the SDK's one-second double-click lock is free again. */
    public static void click(View view) {
        view.performClick();
        // Advancing the paused looper's clock by a second runs whatever becomes due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void click(Dialog dialog, String name) {
        click(view(dialog, name));
    }

    public static void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    public static String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }
}
