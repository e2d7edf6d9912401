/*
 * Runs a one-screen demo that drives the SDK only through the PoolProxyChannel instance. Each
 * button calls one channel method, and each listener set on the channel writes what it receives to
 * stdout and to an on-screen log. Every lifecycle callback and activity result is forwarded to the
 * channel as well. In onCreate the views and listeners are set up before proxy.onCreate,
 * activityOnCreate and agreementHandler run, so a callback the channel makes during those calls
 * finds the log view and listeners already in place.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;

import java.util.Collections;

/**
 * The example game: one screen whose buttons drive the SDK the way the aggregator framework does,
 * through PoolProxyChannel, and a log of what the SDK calls back.
 */
public class GameActivity extends Activity {
    /**
     * Taken once from getInstance(). Every button action, listener assignment and lifecycle
     * forward below uses this reference.
     */
    private final PoolProxyChannel proxy = PoolProxyChannel.getInstance();
    private TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views appear in the order they are added: the eight buttons first, then the log view
        // last.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        button(root, "Log in", () -> proxy.login(this, "login-1"));
        // The three role buttons differ only in callType ("2", "1" and "3") and roleLevel ("1",
        // "1" and "2"). The server and role ids are the same each time.
        button(root, "Create role", () -> proxy.submitRoleData(this, role("2", "1")));
        button(root, "Enter game", () -> proxy.submitRoleData(this, role("1", "1")));
        button(root, "Level up", () -> proxy.submitRoleData(this, role("3", "2")));
        button(root, "Buy 60 gems", this::pay);
        // An immutable one-entry map. The explicit <Object, Object> type arguments make it a
        // Map<Object, Object> rather than a Map<String, String>.
        button(root, "Watch an ad", () -> proxy.adShow(Collections.<Object, Object>singletonMap("type", "1")));
        button(root, "Log out", () -> proxy.logout(this));
        button(root, "Exit", () -> proxy.showExitDialog(this));
        log = new TextView(this);
        root.addView(log);
        setContentView(root);

        // Assigned after the log view exists, so each listener can call show() without finding log
        // null.
        proxy.loginListener = new PoolProxy.LoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                show("login success: openid " + info.openId);
            }

            @Override
            public void onLoginFailed(String msg) {
                show("login failed: " + msg);
            }
        };
        proxy.payListenter = new PoolProxy.PayListener() {
            @Override
            public void onPaySuccess(String custom) {
                show("pay success: " + custom);
            }

            @Override
            public void onPayFailed(String custom, String msg) {
                show("pay failed: " + custom + " " + msg);
            }
        };
        proxy.logoutListener = () -> show("logout success");
        proxy.exitDialogListener = (code, msg) -> show("exit: " + code + " " + msg);
        proxy.callBackListener = (code, msg) -> show("callback " + code + ": " + msg);
        // The channel's own onCreate is called before activityOnCreate, which gets the saved
        // state, and then agreementHandler; the privacy callback passed last only logs the state
        // it receives.
        proxy.onCreate(this);
        proxy.activityOnCreate(this, savedInstanceState);
        proxy.agreementHandler(this, (state, msg) -> show("privacy: " + state));
    }

    /**
     * Wraps the action in a click listener, so it runs each time the button is tapped, on the
     * thread that delivers the click.
     */
    private void button(LinearLayout root, String label, Runnable action) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> action.run());
        root.addView(button);
    }

    /**
     * Builds a new PoolRoleInfo on every call, so no role object is shared between submitRoleData
     * calls.
     */
    private PoolRoleInfo role(String callType, String level) {
        PoolRoleInfo role = new PoolRoleInfo();
        role.serverID = "s1";
        role.serverName = "Server 1";
        role.roleID = "r1";
        role.roleName = "Hero";
        role.roleLevel = level;
        role.vipLevel = "0";
        role.diamond = "0";
        role.callType = callType;
        return role;
    }

    /**
     * Sends amount "6" for the product "60 gems", with custom "order-1". The pay listeners print
     * whatever custom value they are given.
     */
    private void pay() {
        PoolPayInfo info = new PoolPayInfo();
        info.serverID = "s1";
        info.serverName = "Server 1";
        info.roleID = "r1";
        info.roleName = "Hero";
        info.roleLevel = "2";
        info.amount = "6";
        info.productName = "60 gems";
        info.productDesc = "A pouch of 60 gems";
        info.custom = "order-1";
        proxy.pay(this, info);
    }

    private void show(String line) {
        System.out.println("[game] " + line);
        log.append(line + "\n");
    }

    @Override
    protected void onStart() {
        super.onStart();
        proxy.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.onResume(this);
    }

    @Override
    protected void onPause() {
        // Tear-down hooks call the channel before super, while the start-up hooks call super first
        // and then the channel.
        proxy.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        proxy.onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        proxy.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        proxy.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result through unchanged after super has handled it, whatever the request
        // code.
        proxy.onActivityResult(requestCode, resultCode, data);
    }
}
