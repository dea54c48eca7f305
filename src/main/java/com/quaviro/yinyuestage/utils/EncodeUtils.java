package com.quaviro.yinyuestage.utils;

import com.quaviro.utils.Base64;

/**
 * Encodes header values (the server time in tt) as Base64 text.
 */
public class EncodeUtils {

    public static String encoder(String value) {
        return Base64.encodeToString(value.getBytes(), android.util.Base64.NO_WRAP);
    }
}
