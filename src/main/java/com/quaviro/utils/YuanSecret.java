/*
 * Exposes password and signature functions implemented in the native yuan-jni library, which is
 * loaded when the class is first initialized.
 */
package com.quaviro.utils;

import java.util.ArrayList;

public class YuanSecret {

    public static String getNativePassword(String strUrl){
        return getPassword(strUrl, YuanUtils.iv);
    }

    public static native String getPassword(String url, byte[] iv);

    public static native String getSign(ArrayList<String> array);

    static {
		System.loadLibrary("yuan-jni");
	}

}
