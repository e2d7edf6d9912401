package com.calvalio.pub.modules;

import com.base.bridge.annotations.GscModule;

import unnamed.BaseBridgeModule;

/** A bridge module that GSCPubCommon registers under its name (no caller in the bundle uses a method of it). */
@GscModule(name = ConfigModule.NAME)
public class ConfigModule extends BaseBridgeModule {

    public static final String NAME = "GscConfigModule";
}
