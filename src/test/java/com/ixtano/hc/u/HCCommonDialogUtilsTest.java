/*
 * Drives two SDK dialogs, the exit dialog and the anti-addiction notice. The exit dialog's picture
 * depends on the fetched config. Each test shows its dialog, presses a button by its view id and
 * then waits for the matching HandlerConfig code on a handler that records message codes.
 */
package com.ixtano.hc.u;

import static com.example.server.Flow.click;
import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.server.Flow;
import com.ixtano.hc.d.HCWithImageDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HCCommonDialogUtilsTest {

    @Test
    public void exitDialogShowsTheConfiguredPictureAndConfirmsTheExit() {
        Flow.backend();
        Activity host = Flow.host();
        // The config is reset and fetched again, so the exit dialog is built from a freshly loaded
        // config.
        HCUtils.setConfigModel(null);
        HCUtils.obtainConfig(host, null);
        until(() -> HCUtils.getConfigModel() != null);
        List<Integer> messages = new ArrayList<>();
        Dialog exit = HCCommonDialogUtils.createExitDialog(host, Flow.recorder(messages));
        // createExitDialog is expected to return the image variant once a config is present. The
        // bitmap width of 300 checks that the picture actually reached hc_dialog_image.
        assertTrue(exit instanceof HCWithImageDialog);
        exit.show();
        ImageView picture = Flow.view(exit, "hc_dialog_image");
        assertEquals(300, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        click(exit, "hc_btn_dialog_confirm");
        until(() -> messages.contains(HandlerConfig.EXIT_SUCCESS));
    }

    @Test
    public void antiAddictionNoticeSendsThePlayerOffWhenItMustQuit() {
        Activity host = Flow.host();
        List<Integer> messages = new ArrayList<>();
        // With the argument 1, as this test expects, pressing cancel sends ANTIADDICTION_EXIT. No
        // config is fetched here, so the notice must work without one.
        Dialog notice = HCUserDialogUtils.getInstance().createAntiAddictionDialog(host, "Play time for minors is over for today.", 1, Flow.recorder(messages));
        notice.show();
        assertEquals("Play time for minors is over for today.", Flow.text(notice, "hc_tv_dialog_content"));
        click(notice, "hc_btn_dialog_cancel");
        until(() -> messages.contains(HandlerConfig.ANTIADDICTION_EXIT));
    }
}
