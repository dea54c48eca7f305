package com.quaviro.utils;

/**
 * Base64 for header values: the platform encoder (flags as android.util.Base64).
 */
public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
