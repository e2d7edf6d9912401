package com.calvalio.base;

/** Another name of GlobalConfig. */
public class SdkSettings {
    public static GlobalConfig getInstance() {
        return GlobalConfig.getInstance();
    }
}
