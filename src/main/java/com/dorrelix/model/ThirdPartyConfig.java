package com.dorrelix.model;

/** One third-party jump of the config list; nothing reads its fields, so it declares none. */
public class ThirdPartyConfig {
}
