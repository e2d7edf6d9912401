package com.base.socializelib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.ui.ShareDelegateActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShareTest extends SocializeTestBase {

    SharePanel panel() {
        return new SharePanel(null, null).addPlatform("WEIXIN", "WeChat", null);
    }

    /** Shares to one platform as SdkCore's shareToPlatform does; returns the delegate screen that runs it. */
    ActivityController<ShareDelegateActivity> share(String platform, BaseShareParam params) {
        SocializeAPI.getInstance().share(game, panel(), new SharePlatform(platform), params, shareListener);
        Intent delegate = shadowOf(game).getNextStartedActivity();
        ActivityController<ShareDelegateActivity> controller = Robolectric.buildActivity(ShareDelegateActivity.class, delegate).setup();
        idle();
        return controller;
    }

    @Test
    public void wechatChatTextIsSentAndItsSuccessComesBack() throws Exception {
        installWeChat();
        ActivityController<ShareDelegateActivity> delegate = share("WEIXIN", new ShareParamText("t", "hello", null));
        Intent toWeChat = shadowOf(delegate.get()).getNextStartedActivity();
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        Intent forwarded = shadowOf(wxAnswer(new SendMessageToWX.Resp())).getNextStartedActivity();
        delegate.newIntent(forwarded);
        assertEquals(Arrays.asList("success WEIXIN 200"), results);
    }
}
