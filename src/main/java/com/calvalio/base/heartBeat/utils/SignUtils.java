package com.calvalio.base.heartBeat.utils;

import com.base.commonlib.buvid.DigestUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** L-Sign of the log collector: the MD5 hex of the body. */
public class SignUtils {
    public static String sign(String body) {
        try {
            return DigestUtils.toHexString(MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
