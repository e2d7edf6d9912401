/*
 * Drives SocializeAPI sharing end to end under Robolectric, using SocializeTestBase's game
 * activity, listener, results list and app-install helpers. Sharing to a named platform starts
 * ShareDelegateActivity. The test reads its outgoing intent back as a WeChat request or a QQ
 * request-for-result, then feeds in a reply through newIntent or receiveResult. Sharing without a
 * platform opens the ShareWindow panel instead. Each entry in results holds the outcome, the
 * platform and the code, such as "success WEIXIN 200" or "failure QQ 202 " plus a message. Every
 * test asserts the whole list, so an extra or repeated answer fails it.
 */
package com.base.socializelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.share.shareparam.ShareParamWebPage;
import com.base.socializelib.ui.ShareDelegateActivity;
import com.base.socializelib.ui.page.ShareWindow;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class ShareTest extends SocializeTestBase {

    /**
     * There are six platforms: DYNAMIC gets its own slot and the other five fill the scrolling row
     * in the order they are added, as the first panel test checks.
     */
    SharePanel panel() {
        return new SharePanel("Share this", "Not now")
                .addPlatform("DYNAMIC", "Feed", null).addPlatform("WEIXIN", "WeChat", null)
                .addPlatform("WEIXIN_CIRCL", "Moments", null).addPlatform("QQ", "QQ", null)
                .addPlatform("QZONE", "Qzone", null).addPlatform("SINA", "Weibo", null);
    }

    /** Shares to one platform as SdkCore's shareToPlatform does; returns the delegate screen that runs it. */
    ActivityController<ShareDelegateActivity> share(String platform, BaseShareParam params) {
        // The share call starts the delegate activity from the game, and the test builds the
        // delegate from that intent.
        SocializeAPI.getInstance().share(game, panel(), new SharePlatform(platform), params, shareListener);
        Intent delegate = shadowOf(game).getNextStartedActivity();
        ActivityController<ShareDelegateActivity> controller = Robolectric.buildActivity(ShareDelegateActivity.class, delegate).setup();
        // Runs the delegate's queued main-looper work, which is where it sends the request.
        idle();
        return controller;
    }

    /** What the game shows: a real small PNG in the app's cache. */
    File picture() throws Exception {
        File file = new File(app.getCacheDir(), "picture.png");
        // Copies a real drawable from the source tree so the file decodes as an image, and
        // REPLACE_EXISTING lets several calls in one test reuse the name.
        Files.copy(new File("src/main/res/drawable/qq.png").toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    ActivityController<ShareWindow> openPanel() {
        // No platform is given here, so the panel window opens instead of the delegate.
        SocializeAPI.getInstance().share(game, panel(), new ShareParamText("t", "hello", null), shareListener);
        return Robolectric.buildActivity(ShareWindow.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    @Test
    public void panelListsThePlatformsAndSharesToTheTappedOne() {
        ShareWindow window = openPanel().get();
        assertEquals("Share this", ((TextView) window.findViewById(R.id.socialize_share_title)).getText().toString());
        assertEquals("Not now", ((Button) window.findViewById(R.id.socialize_share_cancle)).getText().toString());
        View dynamic = window.findViewById(R.id.socialize_dynamic_id);
        assertEquals(View.VISIBLE, dynamic.getVisibility());
        assertEquals("Feed", ((TextView) dynamic.findViewById(R.id.socialize_shareboard_pltform_name)).getText().toString());
        LinearLayout row = window.findViewById(R.id.socialize_share_hsv);
        String[] titles = new String[row.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) row.getChildAt(i).findViewById(R.id.socialize_shareboard_pltform_name)).getText().toString();
            // Each platform icon is expected to be loaded as a bitmap.
            assertTrue(((ImageView) row.getChildAt(i).findViewById(R.id.socialize_shareboard_image)).getDrawable() instanceof BitmapDrawable);
        }
        assertEquals(Arrays.asList("WeChat", "Moments", "QQ", "Qzone", "Weibo"), Arrays.asList(titles));

        // Child 2 is QQ in the order above. A tap closes the panel and starts the delegate, and no
        // result is reported yet.
        row.getChildAt(2).performClick();
        assertTrue(window.isFinishing());
        assertEquals(ShareDelegateActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.emptyList(), results);
    }

    @Test
    public void panelKeepsItsChoiceOnRotationAndReportsOneCancel() {
        ActivityController<ShareWindow> controller = openPanel();
        // Switching to landscape and pushing the configuration change keeps the same five
        // platforms and reports nothing.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, controller.get().getResources().getConfiguration().orientation);
        assertEquals(5, ((LinearLayout) controller.get().findViewById(R.id.socialize_share_hsv)).getChildCount());
        assertEquals(Collections.emptyList(), results);

        controller.get().findViewById(R.id.socialize_share_cancle).performClick();
        // Tearing the panel down after the cancel tap must not add a second cancel. The panel's
        // cancel names no platform, hence the two spaces in the expected entry.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("cancel  201"), results);
    }

    @Test
    public void wechatChatSendsTextAndWebPageAndReportsTheAnswer() throws Exception {
        installWeChat();
        ActivityController<ShareDelegateActivity> delegate = share("WEIXIN", new ShareParamText("t", "hello", null));
        // Rebuilds the WeChat request from the extras of the intent the delegate started.
        SendMessageToWX.Req req = new SendMessageToWX.Req(shadowOf(delegate.get()).getNextStartedActivity().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        // An empty Resp carries errCode 0, which is reported as success, and delivering it through
        // newIntent finishes the delegate.
        delegate.newIntent(shadowOf(wxAnswer(new SendMessageToWX.Resp())).getNextStartedActivity());
        assertTrue(delegate.get().isFinishing());

        // A web page with a local picture sends the picture as the message thumbnail.
        delegate = share("WEIXIN", new ShareParamWebPage("Title", "Text", "https://game.example/event", new ShareImage(picture())));
        req = new SendMessageToWX.Req(shadowOf(delegate.get()).getNextStartedActivity().getExtras());
        assertEquals("https://game.example/event", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Title", req.message.title);
        assertNotNull(req.message.thumbData);
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        // ERR_USER_CANCEL is reported as a cancel with code 201.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        delegate.newIntent(shadowOf(wxAnswer(cancelled)).getNextStartedActivity());
        assertEquals(Arrays.asList("success WEIXIN 200", "cancel WEIXIN 201"), results);
    }

    @Test
    public void wechatMomentsSendsTheImageFile() throws Exception {
        installWeChat();
        File picture = picture();
        // WEIXIN_CIRCL sends to the timeline scene and passes the image by its file path.
        ActivityController<ShareDelegateActivity> delegate = share("WEIXIN_CIRCL", new ShareParamImage("t", "c", null, new ShareImage(picture)));
        SendMessageToWX.Req req = new SendMessageToWX.Req(shadowOf(delegate.get()).getNextStartedActivity().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(picture.getAbsolutePath(), ((WXImageObject) req.message.mediaObject).imagePath);
        delegate.newIntent(shadowOf(wxAnswer(new SendMessageToWX.Resp())).getNextStartedActivity());
        assertEquals(Arrays.asList("success WEIXIN_CIRCL 200"), results);
    }

    @Test
    public void missingAppsGiveTheirNotInstalledAnswerOnce() {
        // No app is installed in this test, so each platform answers with failure 202 and the
        // not-installed text, exactly once each.
        share("WEIXIN", new ShareParamText("t", "hello", null));
        share("QQ", new ShareParamText("t", "hello", "https://game.example"));
        // This share is called directly rather than through share(), which would read a started
        // delegate.
        SocializeAPI.getInstance().share(game, panel(), new SharePlatform("DYNAMIC"), new ShareParamText("t", "hello", null), shareListener);
        String notInstalled = string("share_sdk_not_install");
        assertEquals(Arrays.asList("failure WEIXIN 202 " + notInstalled, "failure QQ 202 " + notInstalled,
                "failure DYNAMIC 202 " + notInstalled), results);
    }

    /**
     * Takes the request the delegate started for a result and answers it. A null answer is
     * returned as RESULT_CANCELED, and anything else as RESULT_OK with that intent.
     */
    ShadowActivity.IntentForResult toQQ(ActivityController<ShareDelegateActivity> delegate, Intent answer) {
        ShadowActivity shadow = shadowOf(delegate.get());
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        return request;
    }

    @Test
    public void qqChatSendsWebPageAndImageAndReportsTheAnswers() throws Exception {
        installQQ("8.9.5");
        ActivityController<ShareDelegateActivity> delegate = share("QQ", new ShareParamWebPage("Title", "Text", "https://game.example/event", null));
        // A "response" extra with ret 0 is reported as success, and an "error_message" extra, as
        // below, becomes a failure carrying that message.
        ShadowActivity.IntentForResult request = toQQ(delegate, new Intent().putExtra("response", "{\"ret\":0}"));
        assertEquals(10103, request.requestCode);
        assertEquals(1, request.intent.getIntExtra("req_type", 0));
        assertEquals("Title", request.intent.getStringExtra("title"));
        assertEquals("Text", request.intent.getStringExtra("summary"));
        assertEquals("https://game.example/event", request.intent.getStringExtra("targetUrl"));
        // The app id is expected to equal the test base's QQ_APP.
        assertEquals(QQ_APP, request.intent.getStringExtra("app_id"));

        File picture = picture();
        delegate = share("QQ", new ShareParamImage(null, null, null, new ShareImage(picture)));
        request = toQQ(delegate, new Intent().putExtra("error_message", "busy"));
        // An image-only share changes req_type and passes the file path as imageLocalUrl.
        assertEquals(5, request.intent.getIntExtra("req_type", 0));
        assertEquals(picture.getAbsolutePath(), request.intent.getStringExtra("imageLocalUrl"));
        assertEquals(Arrays.asList("success QQ 200", "failure QQ 202 busy"), results);
    }

    @Test
    public void qzoneSharesTextAndPublishesImageAndReportsTheAnswers() throws Exception {
        installQQ("8.9.5");
        ActivityController<ShareDelegateActivity> delegate = share("QZONE", new ShareParamText("Title", "Text", "https://game.example/event"));
        ShadowActivity.IntentForResult request = toQQ(delegate, new Intent().putExtra("response", "{\"ret\":0}"));
        // Text and web content go through the shareToQzone action, while images go through
        // publishToQzone with a list of paths.
        assertEquals("com.tencent.mobileqq.shareToQzone", request.intent.getAction());
        assertEquals(10104, request.requestCode);
        assertEquals("Title", request.intent.getStringExtra("title"));

        File picture = picture();
        delegate = share("QZONE", new ShareParamImage(null, null, null, new ShareImage(picture)));
        // A cancelled result without data is reported as a cancel with code 201.
        request = toQQ(delegate, null);
        assertEquals("com.tencent.mobileqq.publishToQzone", request.intent.getAction());
        assertEquals(3, request.intent.getIntExtra("req_type", 0));
        assertEquals(Arrays.asList(picture.getAbsolutePath()), request.intent.getStringArrayListExtra("imageUrl"));
        assertEquals(Arrays.asList("success QZONE 200", "cancel QZONE 201"), results);
    }

    @Test
    public void emptyParametersAreReportedAsInvalidUnderTheirPlatform() throws Exception {
        installWeChat();
        installQQ("8.9.5");
        // Empty text, a missing image and a missing title each fail with the invalid-parameter
        // message under their own platform.
        share("WEIXIN", new ShareParamText("t", "", null));
        share("QZONE", new ShareParamImage("t", "c", null, null));
        share("QQ", new ShareParamWebPage(null, "Text", "https://game.example/event", null));
        String invalid = string("share_sdk_invalidParam");
        assertEquals(Arrays.asList("failure WEIXIN 202 " + invalid, "failure QZONE 202 " + invalid, "failure QQ 202 " + invalid), results);
    }

    @Test
    public void aNetworkImageThatCannotBeFetchedIsReportedAsSuch() throws Exception {
        installWeChat();
        SocializeAPI.getInstance().share(game, panel(), new SharePlatform("WEIXIN"),
                new ShareParamImage("t", "c", null, new ShareImage("https://127.0.0.1:1/none.png")), shareListener);
        // The loop polls for up to about five seconds (100 × 50 ms), idling the looper each time
        // so the answer can be delivered.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Arrays.asList("failure WEIXIN 202 " + string("share_sdk_image_failed")), results);
        // The failure is reported without any delegate screen being started.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
