/*
 * Starts a WeChat login by sending an authorization request through the WeChat open SDK. Either
 * constructor resolves the app id, from the WEIXIN platform config or directly, and then calls
 * init. init creates the IWXAPI once and registers the app only when WeChat is installed. login
 * reports a missing WeChat to the listener; otherwise it sends a SendAuth request inside
 * doOnMainThread and logs a tracking event on success. release detaches the API.
 */
package com.base.socializelib.handler.weixin;

import android.app.Activity;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.handler.BaseLoginHandler;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.utils.ResourceUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class BaseWxLoginHandler extends BaseLoginHandler {

    private String mAppId;
    private IWXAPI mIWXAPI;

    public BaseWxLoginHandler(final Activity context, SocializeConfig configuration) {
        super(context, configuration);
        // If the config has no WEIXIN entry, mAppId stays null and init still runs with it.
        Map<String, String> configMap = configuration.getPlatformConfig().getPlatformDevInfo("WEIXIN");
        if (configMap != null) {
            mAppId = configMap.get("app_id");
        }
        init();
    }

    public BaseWxLoginHandler(Activity context, String appId) {
        super(context, appId);
        mAppId = appId;
        init();
    }

    @Override
    public void init() {
        // This guard keeps a second init call from creating another API instance.
        if (mIWXAPI == null) {
            try {
                mIWXAPI = WXAPIFactory.createWXAPI(getContext(), mAppId, true);
                if (mIWXAPI.isWXAppInstalled()) {
                    mIWXAPI.registerApp(mAppId);
                }
            } catch (Exception e) {
                // Failures here are reported only when a listener is already set; otherwise they
                // are dropped.
                if (getLoginListener() != null) {
                    String msg = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                    getLoginListener().onFailure("WEIXIN", msg);
                }
            }
        }
    }

    /**
     * Description: 判断微信是否安装
     */
    protected boolean isSupportWeCha() {
        // Any exception, including one from a null API, is treated as not installed.
        boolean flag = false;
        try {
            if (mIWXAPI.isWXAppInstalled()) {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    @Override
    public void login(String media, ILoginListener listener) {
        super.login(media, listener);
        // Without WeChat the login ends with "not installed"; no auth request is sent.
        if (!mIWXAPI.isWXAppInstalled()) {
            String msg = getContext().getString(ResourceUtil.getStringId(getContext(), "login_sdk_not_install"));
            if (getLoginListener() != null) {
                getLoginListener().onFailure("WEIXIN", msg);
            }
            return;
        }
        doOnMainThread(new Runnable() {
            @Override
            public void run() {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "socialize_wx_login";
                // A false sendReq means the request was not handed to WeChat, and the failure
                // carries an empty message. On success an openWechat pageView event is logged.
                boolean result = mIWXAPI.sendReq(req);
                if (!result && getLoginListener() != null) {
                    getLoginListener().onFailure(getMedia(), "");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "openWechat");
                    SocializeData.trackData("pageView",
                            "share_custom", "share", map);
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Detach only when init managed to create the API.
        if (mIWXAPI != null) {
            mIWXAPI.detach();
        }
    }

    @Override
    public String getMedia() {
        // This is the same platform key used in the literal failure callbacks above.
        return "WEIXIN";
    }
}
