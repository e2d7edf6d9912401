package com.sybevio.app.sdk.framework;

/** Stand-in for the aggregator framework's payment request, filled by the game. */
public class PoolPayInfo {
    public String serverID, serverName, roleID, roleName, roleLevel, amount, productDesc, productName, custom;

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

    public String getAmount() {
        return amount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getCustom() {
        return custom;
    }
}
