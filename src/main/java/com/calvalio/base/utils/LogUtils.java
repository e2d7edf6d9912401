package com.calvalio.base.utils;

import java.util.HashMap;

import unnamed.Logger;

/** Tracking events go to the SDK log (the tracking service is not part of this bundle). */
public class LogUtils {
    /**
     * Everything goes into one info line; a null extra prints as "null".
     */
    public static void trackData(String action, String type, HashMap<String, String> extra) {
        Logger.info("track", action + " " + type + " " + extra);
    }
}
