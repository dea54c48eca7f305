/*
 * Static helpers with no shared state apart from the date format: a null-or-empty string test,
 * conversion from dip to pixels, the screen size, a character count and checks of the running
 * Android version.
 */
package com.quaviro.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.text.SimpleDateFormat;

public class Utils {

    /** Day precision: two times on the same calendar day format alike. */
    public static final SimpleDateFormat Format_BIRTH = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Unlike StringUtils.isEmpty, this does not trim, so "  " counts as not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3 dip gives
        // 4.5 + 0.5 = 5.0, which is 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        // The system resources give the whole display's metrics without needing a Context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Number of characters the user typed; null counts as none. */
    public static int getWordCount(String str) {
        // Counts UTF-16 units, so a character outside the Basic Multilingual Plane counts as two.
        return str == null ? 0 : str.length();
    }

    public static boolean hasFroyo() {
        // Each check is true on the named release and on every later one.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
