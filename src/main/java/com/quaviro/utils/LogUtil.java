package com.quaviro.utils;

import android.util.Log;

/**
 * Logging facade: messages go to logcat under the tag given to init, and only while debugging is
 * on (on before init, so start-up messages are not lost).
 */
public class LogUtil {

    private static String mTag = "Yuan";
    private static boolean mDebug = true;

    public static void init(String tag, String logPath, boolean debug) {
        if (!Utils.isEmpty(tag)) {
            mTag = tag;
        }
        mDebug = debug;
    }

    public static void v(String msg) {
        if (mDebug) Log.v(mTag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (mDebug) Log.i(mTag, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (mDebug) Log.w(mTag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (mDebug) Log.e(mTag, String.valueOf(msg));
    }
}
