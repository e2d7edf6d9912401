/*
 * Shares to a WeChat chat session. It only fixes the scene to WXSceneSession and reports WEIXIN as
 * its media, and inherits all message building and sending.
 */
package com.base.socializelib.handler.weixin;

import android.app.Activity;

import com.base.socializelib.config.SocializeConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WxChatShareHandler extends BaseWxShareHandler {

    public WxChatShareHandler(Activity context, SocializeConfig configuration) {
        super(context, configuration);
    }

    @Override
    int getShareType() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public String getMedia() {
        return "WEIXIN";
    }
}
