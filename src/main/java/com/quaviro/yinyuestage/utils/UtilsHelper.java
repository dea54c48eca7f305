/*
 * Static helpers built on the application context that StageAppMain holds. They provide a
 * connectivity check and two broadcasts that are limited to this app's own package.
 */
package com.quaviro.yinyuestage.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaviro.yinyuestage.StageAppMain;

public class UtilsHelper {

    /** The extra that sendStringBroadCast carries its value in (the WeChat login code). */
    public static final String EXTRA_WEIXIN_LOGIN = "weixin_login";

    /** The application context StageAppMain.init was given. */
    public static Context getContext() {
        return StageAppMain.mContext;
    }

    public static boolean isNetValid() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and the absence of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void sendBroadCast(Context context, String action) {
        // setPackage keeps the broadcast inside this app, so only this app's own receivers get it.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    public static void sendStringBroadCast(Context context, String action, String value) {
        // The value always travels under EXTRA_WEIXIN_LOGIN, whatever the action is.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_WEIXIN_LOGIN, value));
    }
}
