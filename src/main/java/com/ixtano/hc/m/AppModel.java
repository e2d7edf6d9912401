/*
 * A Serializable holder for a module code and a string-to-string map named hosts.
 */
package com.ixtano.hc.m;

import java.io.Serializable;
import java.util.HashMap;

public class AppModel implements Serializable {
    private static final long serialVersionUID = -5008537816621118880L;
    private String sdkModuleCode;
    private HashMap<String, String> hosts;

    public String getSdkModuleCode() {
        return sdkModuleCode;
    }

    public void setSdkModuleCode(String sdkModuleCode) {
        this.sdkModuleCode = sdkModuleCode;
    }

    public HashMap<String, String> getHosts() {
        // Created on first access, so getHosts never returns null. Callers add entries through the
        // returned live map, because no setter exists.
        if (hosts == null) {
            hosts = new HashMap<>();
        }
        return hosts;
    }
}
