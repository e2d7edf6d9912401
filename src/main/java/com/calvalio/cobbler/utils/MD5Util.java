package com.calvalio.cobbler.utils;

import com.base.commonlib.buvid.DigestUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {
    /** Lower-case hex MD5 of a file, or null if it cannot be read. */
    public static String getMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return DigestUtils.toHexString(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }
}
