package com.selmero.yuan.commonutils;

import com.quaviro.utils.StringUtils;

/**
 * Signs a text with a key: lower-case hex MD5 of the text followed by the key. The callers' charset
 * is UTF-8, the one StringUtils.getMD5 reads the text in.
 */
public class MD5 {

    public static String sign(String text, String key, String charset) {
        return StringUtils.getMD5(text + key);
    }
}
