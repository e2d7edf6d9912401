package com.calvalio.cobbler.utils;

import com.base.commonlib.buvid.DigestUtils;

import java.io.File;
import java.security.MessageDigest;

import unnamed.FileUtils;

public class MD5Util {
    /** Lower-case hex MD5 of a file, or null if it cannot be read. */
    public static String getMD5(String path) {
        // Any failure, a missing file included, gives null rather than an exception.
        try {
            return DigestUtils.toHexString(FileUtils.calculateDigest(MessageDigest.getInstance("MD5"), new File(path)));
        } catch (Exception e) {
            return null;
        }
    }
}
