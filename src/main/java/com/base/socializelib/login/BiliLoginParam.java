/*
 * Login param of type "BILI", carrying a suBid and an app key stored as given, without checks.
 */
package com.base.socializelib.login;

public class BiliLoginParam extends BaseLoginParam {
    private final String suBid;
    private final String appKey;

    public BiliLoginParam(String suBid, String appKey) {
        super("BILI");
        this.suBid = suBid;
        this.appKey = appKey;
    }

    public String getSuBid() {
        return suBid;
    }

    public String getAppKey() {
        return appKey;
    }
}
