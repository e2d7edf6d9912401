package com.calvalio.pub.modules;

import com.base.bridge.annotations.GscModule;

import unnamed.BaseBridgeModule;

/** A bridge module that GSCPubCommon registers under its name (no caller in the bundle uses a method of it). */
@GscModule(name = DeviceModule.NAME)
public class DeviceModule extends BaseBridgeModule {

    public static final String NAME = "GscDeviceModule";
}
