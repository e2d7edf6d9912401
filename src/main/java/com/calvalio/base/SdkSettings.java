package com.calvalio.base;

/** Another name of GlobalConfig. */
public class SdkSettings extends GlobalConfig {
}
