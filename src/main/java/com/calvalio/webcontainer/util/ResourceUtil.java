package com.calvalio.webcontainer.util;

/** The web container's resource lookups by name: the social library's ResourceUtil. */
public class ResourceUtil extends com.base.socializelib.utils.ResourceUtil {
}
