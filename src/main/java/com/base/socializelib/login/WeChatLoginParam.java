/*
 * Login param of type "WEIXIN", holding the given app id unchanged.
 */
package com.base.socializelib.login;

public class WeChatLoginParam extends BaseLoginParam {
    private final String appId;

    public WeChatLoginParam(String appId) {
        super("WEIXIN");
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
