/*
 * Shares to the WeChat timeline scene under the media key WEIXIN_CIRCL. Image shares are passed on
 * only when an image exists and is not of unknown type. Otherwise shareImage returns without
 * sending anything or notifying any listener.
 */
package com.base.socializelib.handler.weixin;

import android.app.Activity;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WxMomentShareHandler extends BaseWxShareHandler {

    public WxMomentShareHandler(Activity context, SocializeConfig configuration) {
        super(context, configuration);
    }

    @Override
    protected void shareImage(ShareParamImage params) {
        if (params.getImage() != null && !params.getImage().isUnknowImage()) {
            super.shareImage(params);
        }
    }

    @Override
    int getShareType() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public String getMedia() {
        return "WEIXIN_CIRCL";
    }
}
