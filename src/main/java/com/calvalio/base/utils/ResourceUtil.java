package com.calvalio.base.utils;

/** Resource ids by name: the socialize library's lookup, built once. */
public class ResourceUtil extends com.base.socializelib.utils.ResourceUtil {
}
