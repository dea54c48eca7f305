package com.quaviro.utils;

/**
 * Digest for the pp header: MD5 over the device uid, the app id and the time, in that order.
 */
public class YytJni {

    public static String encryptInterfaceJni(String uid, String appId, String time) {
        return StringUtils.getMD5(uid + appId + time);
    }
}
