package com.calvalio.base;

/** Another name of GlobalConfig. */
public class BaseSettings extends GlobalConfig {
}
