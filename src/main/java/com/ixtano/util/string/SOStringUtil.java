/*
 * Helpers for request signing and generated guest accounts: an MD5 hex digest, a parameter
 * signature built on it, and a random name and password pair drawn from one shared SecureRandom.
 */
package com.ixtano.util.string;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

public class SOStringUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String Md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x turns each byte into two lower-case hex digits, with negative bytes read
                // unsigned (-1 gives "ff"), so the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, a null text included, yields an empty string instead of an exception.
            return "";
        }
    }

    /**
     * MD5 of the non-empty parameters sorted by name, "k=v" joined with "&", then the secret.
     */
    public static String encodeSign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys, so the result does not depend on the caller's map order; the
        // sign entry and null or empty values are skipped. For {b=2, a=1, c=""} with secret s, the
        // text hashed is "a=1&b=2&s".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return Md5(sb + secret);
    }

    /**
     * {name, password}: the prefix and seven digits, eight letters and digits.
     */
    public static String[] creatRandomAccount(String prefix) {
        // This alphabet leaves out l, o, 0 and 1, leaving 32 characters.
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder name = new StringBuilder(prefix);
        StringBuilder pwd = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // The loop runs eight times for the password; the name gets a digit on only the first
            // seven passes.
            if (i < 7) {
                name.append(RANDOM.nextInt(10));
            }
            pwd.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return new String[]{name.toString(), pwd.toString()};
    }
}
