package com.ixtano.tsdk.bili;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.base.commonlib.buvid.BiliIds;
import com.example.game.GameActivity;
import com.example.server.ConfigBackend;
import com.example.server.GameBackend;
import com.example.server.StandInServer;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel's jobs, each from the example game's start: PoolProxyChannel -> HC -> BILISDK -> GSCPubCommon. */
@RunWith(RobolectricTestRunner.class)
public class ChannelChainTest {
    StandInServer server;
    GameActivity game;

    @Before
    public void startGame() {
        server = StandInServer.start();
        server.backend(GameBackend.class).showPolicy = false;
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** What the game has shown of the SDK's callbacks. */
    String shown() {
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(root.getChildCount() - 1)).getText().toString();
    }

    void press(String label) {
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && label.equals(((Button) root.getChildAt(i)).getText().toString())) {
                root.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Runs a step that ends in System.exit, which is trapped; gives the exit statuses asked for. */
    @SuppressWarnings("removal")
    static List<Integer> trappingExit(Runnable step) {
        List<Integer> exits = new ArrayList<>();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
        } finally {
            System.setSecurityManager(before);
        }
        return exits;
    }

    @Test
    public void exitTellsTheGameAndThenEndsTheProcess() {
        List<Integer> exits = trappingExit(() -> press("Exit"));
        assertTrue(shown().contains("exit: 1 success"));
        assertTrue(game.isFinishing());
        assertEquals(Collections.singletonList(0), exits);
    }
}
