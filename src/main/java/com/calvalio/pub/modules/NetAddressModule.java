/*
 * Exposes three address strings to the bridge, each read fresh from the NetAddressConfig singleton
 * on every call, so a change to that config shows up on the next call with no copy kept here.
 */
package com.calvalio.pub.modules;

import com.base.bridge.annotations.GscModule;
import com.calvalio.base.NetAddressConfig;

import unnamed.BaseBridgeModule;

@GscModule(name = NetAddressModule.NAME)
public class NetAddressModule extends BaseBridgeModule {

    public static final String NAME = "GscNetAddressModule";

    // 获取协议
    public String getServiceUrl() {
        return NetAddressConfig.getInstance().getServiceUrl();
    }

    // 获取隐私
    public String getPrivacyUrl() {
        return NetAddressConfig.getInstance().getPrivacyUrl();
    }

    // 获取许可协议地址
    public String getLicenceUrl() {
        return NetAddressConfig.getInstance().getLicenceUrl();
    }

}
