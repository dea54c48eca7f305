package com.quaviro.utils;

import java.security.MessageDigest;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_\\u4e00-\\u9fa5]{2,24}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; "" for null. */
    public static String getMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUTF8(String str) {
        try {
            return new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /** Quotes a value for the JSON text of the device info. */
    public static String markStr(String str) {
        return "\"" + str + "\"";
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean phoneCheck(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 2: a valid user name (2 to 24 letters, digits, underscores or Chinese characters, not all
     * digits); 1: not a valid name; 0: all digits, so it was meant as a phone number.
     */
    public static int userNameCheck(String name) {
        if (name == null || DIGITS.matcher(name).matches()) {
            return 0;
        }
        return USER_NAME.matcher(name).matches() ? 2 : 1;
    }

    /** The text of a JSON string value, quotes, backslashes and control characters escaped; null stays null. */
    public static String jsonEscape(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
