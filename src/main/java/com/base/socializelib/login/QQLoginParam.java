/*
 * Login param of type "QQ", holding the given app id unchanged.
 */
package com.base.socializelib.login;

public class QQLoginParam extends BaseLoginParam {
    private final String appId;

    public QQLoginParam(String appId) {
        super("QQ");
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
