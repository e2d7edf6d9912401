package com.sybevio.app.sdk.framework;

/** Stand-in for the aggregator framework's role report, filled by the game (callType 1 login, 2 create, 3 level-up). */
public class PoolRoleInfo {
    public String serverID, serverName, roleID, roleName, roleLevel, vipLevel, diamond, callType;

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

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
