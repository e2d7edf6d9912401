/*
 * Login handler for WeChat that adds nothing of its own: both constructors and isSupportWeCha pass
 * straight through to BaseWxLoginHandler.
 */
package com.base.socializelib.handler;

import android.app.Activity;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.weixin.BaseWxLoginHandler;

/**
 *
 * 微信登录
 *
 */
public class WxLoginHandler extends BaseWxLoginHandler {
    public WxLoginHandler(Activity context, String appID) {
        super(context, appID);
    }

    public WxLoginHandler(Activity context, SocializeConfig config) {
        super(context, config);
    }
    @Override
    public boolean isSupportWeCha() {
        return super.isSupportWeCha();
    }
}
