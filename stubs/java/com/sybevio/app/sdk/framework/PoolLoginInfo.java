package com.sybevio.app.sdk.framework;

/** Stand-in for the aggregator framework's login credentials, checked by PoolLoginChecker. */
public class PoolLoginInfo {
    public String token;
    public String timestamp;
    public String openId;
    public String custom;

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }
}
