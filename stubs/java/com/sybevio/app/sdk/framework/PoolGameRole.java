package com.sybevio.app.sdk.framework;

/** Stand-in for the aggregator framework: the game role that a payment request and a role report both carry, filled by the game. */
public class PoolGameRole {
    public String serverID, serverName, roleID, roleName, roleLevel;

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
}
