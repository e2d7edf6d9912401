package com.base.socializelib.config;

/** A share target by name: "DYNAMIC", "WEIXIN", "WEIXIN_CIRCL", "QQ", "QZONE" or "SINA". */
public class SharePlatform {
    /**
     * Fixed at construction; any string is accepted, not only the listed names.
     */
    private final String platform;

    public SharePlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
