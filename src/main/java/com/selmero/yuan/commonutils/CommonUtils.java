/*
 * Static helpers for the screens: toasts, dip-to-pixel conversion, network and installed-app
 * checks, number and time formatting, and random values. The app checks ask the package manager
 * for a package by its name.
 */
package com.selmero.yuan.commonutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.widget.Toast;

import com.quaviro.yinyuestage.utils.UtilsHelper;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.UUID;

public class CommonUtils {

    private static final Random RANDOM = new Random();

    public static void showToast(Activity activity, String message) {
        // A null activity shows nothing.
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 10 dip at density 2 gives 20.
     */
    public static int dip2px(Context context, float dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The context is not read; the answer comes only from UtilsHelper.isNetValid.
     */
    public static boolean isNetWorkConnected(Context context) {
        return UtilsHelper.isNetValid();
    }

    public static boolean isInstalled(Context context, String packageName) {
        // The package counts as installed when the package manager finds it; NameNotFoundException
        // means it is not.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /** Counts of ten thousand and more in units of 万 with one decimal, e.g. 12345 gives "1.2万". */
    public static String scientificCount(long count) {
        if (count >= 10000L) {
            // DecimalFormat rounds half-even by default, so 15000 gives "1.5万" and 10000 gives
            // "1.0万".
            return new DecimalFormat("0.0").format(count / 10000D) + "万";
        }
        return String.valueOf(count);
    }

    /** "mm:ss", or "hh:mm:ss" from an hour on. */
    public static String secToTime(int seconds) {
        // E.g. 3725 seconds gives 01:02:05 and 125 gives 02:05.
        int hours = seconds / 3600, minutes = seconds / 60 % 60, secs = seconds % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    /** A random nonce for signed requests. */
    public static String randomValue() {
        // From 0 to Integer.MAX_VALUE - 1, as decimal text.
        return String.valueOf(RANDOM.nextInt(Integer.MAX_VALUE));
    }

    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }
}
