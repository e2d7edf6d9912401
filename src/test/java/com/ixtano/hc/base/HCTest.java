/*
 * Tests the privacy-policy gate and the permission request of HC, with GameBackend's showPolicy
 * choosing whether the server asks for the policy. Flow supplies the host activity, runs the main
 * looper until replies arrive, and clicks with a one-second idle after each click.
 */
package com.ixtano.hc.base;

import static com.example.server.Flow.click;
import static com.example.server.Flow.dialog;
import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.example.game.GameActivity;
import com.example.server.Flow;
import com.example.server.GameBackend;
import com.ixtano.hc.a.PermissionsActivity;
import com.ixtano.hc.a.PrivacyPolicyActivity;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.XiPuDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HCTest {

    @Test
    public void privacyPolicyFromTheServerIsAgreedToOnce() {
        GameBackend backend = Flow.backend();
        backend.showPolicy = true;
        Activity host = Flow.host();
        List<Integer> messages = new ArrayList<>();
        HCUtils.obtainPolicyConfig(host, Flow.recorder(messages));
        // The reply comes from a background thread, so until keeps running the looper until the
        // recorder has seen message 15551.
        until(() -> messages.contains(15551));
        assertEquals(1, HCUtils.getPolicyModel().getIs_show());

        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("Privacy policy", ((TextView) Flow.view(policy, "hc_policy_title")).getText().toString());
        assertEquals(HCUtils.getPolicyModel().getUrl(), shadowOf((android.webkit.WebView) Flow.view(policy, "hc_policy_wv_content")).getLastLoadedUrl());
        assertTrue(HCUtils.isShowPolicy(host));
        // Agreeing clears the stored flag and finishes the policy screen.
        click(Flow.view(policy, "hc_policy_agree"));
        assertFalse(HCUtils.isShowPolicy(host));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void noPolicyToShowOpensTheGateAtGameStart() {
        Flow.backend().showPolicy = false;
        // Set to true first, so the test shows that the game's start clears the flag when the
        // server has no policy.
        HCUtils.setShowPolicy(Flow.host(), true);
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        until(() -> !HCUtils.isShowPolicy(game));
    }

    @Test
    public void missingPermissionsAreAskedForOnceAfterANote() {
        Flow.backend().showPolicy = false;
        Activity host = Flow.host();
        HC.getInstance().init(host, new String[]{Manifest.permission.CAMERA}, null);
        HC.getInstance().onResume(host);
        // onResume finds CAMERA missing and starts PermissionsActivity.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), started.getComponent().getClassName());

        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, started).setup().get();
        XiPuDialog note = (XiPuDialog) dialog();
        // The note lists each missing permission by the last part of its name.
        assertTrue(((TextView) Flow.view(note, "hc_tv_dialog_content")).getText().toString().endsWith("\nCAMERA"));
        // The request is made only after the cancel button of the note is pressed.
        click(note, "hc_btn_dialog_cancel");
        assertEquals(Manifest.permission.CAMERA, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with CAMERA denied.
        permissions.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(permissions.isFinishing());
        // Cleared so that the check below only sees a start from the second onResume.
        shadowOf(host).clearNextStartedActivities();
        HC.getInstance().onResume(host);
        // A denied permission is not asked for again on a later resume.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
