package com.base.socializelib.login;

/** What a login asks for; the type ("BILI", "QQ", "WEIXIN", "apple") picks the flow. */
public abstract class BaseLoginParam {
    private final String type;

    /**
     * Each subclass fixes the type; it never changes afterwards.
     */
    protected BaseLoginParam(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
