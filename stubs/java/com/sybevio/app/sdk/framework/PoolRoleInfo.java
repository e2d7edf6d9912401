package com.sybevio.app.sdk.framework;

/** Stand-in for the aggregator framework's role report, filled by the game (callType 1 login, 2 create, 3 level-up). */
public class PoolRoleInfo extends PoolGameRole {
    public String vipLevel, diamond, callType;

    public String getVipLevel() {
        return vipLevel;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getCallType() {
        return callType;
    }
}
