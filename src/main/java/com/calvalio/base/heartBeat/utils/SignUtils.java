package com.calvalio.base.heartBeat.utils;

import com.base.commonlib.buvid.DigestUtils;

/** L-Sign of the log collector: the MD5 hex of the body. */
public class SignUtils {
    /**
     * The body must be sent exactly as signed; any change to it breaks the sign.
     */
    public static String sign(String body) {
        return DigestUtils.md5Hex(body);
    }
}
