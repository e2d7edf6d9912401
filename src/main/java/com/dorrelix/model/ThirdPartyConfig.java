package com.dorrelix.model;

/** Where a third-party jump goes: the app package, its scheme, or a web page. */
public class ThirdPartyConfig {
    public String name;
    public String package_name;
    public String scheme;
    public String url;
}
