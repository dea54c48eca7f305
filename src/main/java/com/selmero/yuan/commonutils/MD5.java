package com.selmero.yuan.commonutils;

import java.security.MessageDigest;

/**
 * Signs a text with a key: lower-case hex MD5 of the text followed by the key, in the charset.
 */
public class MD5 {

    public static String sign(String text, String key, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes(charset));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
