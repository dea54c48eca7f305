package com.selmero.yuan.commonutils;

import com.alibaba.fastjson.JSON;
import com.quaviro.utils.LogUtil;

import java.lang.reflect.Array;

public class Utils {

    /** The reply parsed into the given result class, or null for text that does not parse. */
    public static <T> T parseCommonResult(String result, Class<T> resultClass) {
        try {
            return JSON.parseObject(result, resultClass);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    /** Not null, and for an array not empty. */
    public static boolean isNotNull(Object object) {
        return object != null && (!object.getClass().isArray() || Array.getLength(object) > 0);
    }
}
