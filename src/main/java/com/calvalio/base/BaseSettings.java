package com.calvalio.base;

/** Another name of GlobalConfig. */
public class BaseSettings {
    public static GlobalConfig getInstance() {
        return GlobalConfig.getInstance();
    }
}
