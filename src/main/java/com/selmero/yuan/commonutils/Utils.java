package com.selmero.yuan.commonutils;

import com.quaviro.yinyuestage.task.ResultParser;

import java.lang.reflect.Array;

public class Utils {

    /** The reply parsed into the given Result class, or null for text that does not parse. */
    @SuppressWarnings("unchecked")
    public static <T> T parseCommonResult(String result, Class<T> resultClass) {
        return (T) ResultParser.parseCommonResult(result, resultClass);
    }

    /** Not null, and for an array not empty. */
    public static boolean isNotNull(Object object) {
        return object != null && (!object.getClass().isArray() || Array.getLength(object) > 0);
    }
}
