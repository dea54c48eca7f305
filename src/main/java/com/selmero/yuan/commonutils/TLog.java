package com.selmero.yuan.commonutils;

import com.quaviro.utils.LogUtil;

/**
 * Trace messages of the live and pay screens.
 */
public class TLog {

    public static void analytics(String message) {
        LogUtil.i(message);
    }
}
