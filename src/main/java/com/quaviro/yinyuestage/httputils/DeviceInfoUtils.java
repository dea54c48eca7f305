/*
 * Holds the device identity sent with each HTTP request: an app id, a hashed device id and a
 * Base64 device descriptor, all set once by getDeviceInfo. It also keeps a clock value that
 * setTime seeds and a handler then advances by one second per tick. The private constructor fills
 * the static fields, so until getDeviceInfo runs the three getters return empty strings. getTime
 * and getPp derive per-request values from the ticking time, and getPp also pulls the user id from
 * DeviceInfoUtilsV1. All state is static and shared by every caller.
 */
package com.quaviro.yinyuestage.httputils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.quaviro.utils.Base64;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.YytJni;
import com.quaviro.yinyuestage.utils.EncodeUtils;
import com.quaviro.yinyuestage.utils.UtilsHelper;

public class DeviceInfoUtils {

    private static DeviceInfoUtils mDeviceInfoUtils;
    private static String appId = "";
    private static String deviceId = "";
    private static String deviceV = "";

    /**
     * Server time in milliseconds; 0 means no server time has been set yet, and getTime and
     * getCurrentTime treat it as unset.
     */
    private static long time = 0l;
    /**
     * Last value built by getPp or given to setPp; logString reports this cached value rather than
     * computing a new one.
     */
    private static String pp = "";

    public static String getAppId() {
        return appId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getDeviceV() {
        return deviceV;
    }

    public static void setTime(long timeServer) {
        time = timeServer;
        // Restarting the tick rebases the clock on the new server time, and removeMessages keeps
        // only one one-second chain alive.
        mTimerHandler.removeMessages(0);
        mTimerHandler.sendEmptyMessageDelayed(0, 1000);

        LogUtil.e("timeServer =" + timeServer);
        LogUtil.e("currentTime = " + System.currentTimeMillis());
    }

    public static String getTime() {
        String encrypyTime;
        // With no server time the tt value is an empty string rather than an encoding of 0.
        if (0L == time) {
            encrypyTime = "";
        } else {
            encrypyTime = EncodeUtils.encoder("" + time);
        }
        return encrypyTime;
    }

    public static long getCurrentTime() {
        return 0l != time ? time : System.currentTimeMillis();
    }

    /**
     * Each tick adds 1000 ms and schedules the next, so after setTime(1000000) and three ticks,
     * time is 1003000.
     */
    private static Handler mTimerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time += 1000;
            mTimerHandler.removeMessages(0);
            mTimerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public static String getPp() {
        // Recomputed on every call from the stored uid, appId and the current ticking time, so
        // consecutive requests can get different values.
        pp = YytJni.encryptInterfaceJni(DeviceInfoUtilsV1.getUid(), appId, "" + time);
        return pp;
    }

    public static void setPp(String pp) {
        DeviceInfoUtils.pp = pp;
    }

    public static String logString() {
        String result = "App-Id:" + appId;
        result += ",Device-Id:" + deviceId;
        result += ",Device-V:" + deviceV;
        result += ",tt:" + DeviceInfoUtils.getTime();
        result += ",pp:" + pp;
        return result;
    }

    private DeviceInfoUtils(String appid, String channelId) {
        appId = appid;

        deviceId = generateDevice_Id();
        deviceV = generateDevice_V(channelId);

    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance
     * unchanged.
     */
    public static DeviceInfoUtils getDeviceInfo(String appid, String channelId) {
        if (mDeviceInfoUtils == null) {
            mDeviceInfoUtils = new DeviceInfoUtils(appid, channelId);
        }
        return mDeviceInfoUtils;
    }

    public static String getXmppDeviceToken() {
        // appId must have at least five characters, otherwise substring throws.
        return StringUtils.getMD5(getAppId().substring(0, 5) + getDeviceId());
    }

    private String generateDevice_Id() {
        String uid = "";
        TelephonyManager tm = ((TelephonyManager) UtilsHelper.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE));
        // With no telephony service the id stays an empty string.
        if (tm != null) {
            try {
                String imei = tm.getDeviceId();
                // Falls back to the MD5 of the Wi-Fi MAC address when no IMEI is reported; a
                // missing WifiManager or connection info leaves the id empty.
                if (StringUtils.isEmpty(imei)) {
                    WifiManager wifi = (WifiManager) UtilsHelper.getContext().
                            getSystemService(Context.WIFI_SERVICE);
                    if (wifi != null) {
                        WifiInfo info = wifi.getConnectionInfo();
                        if (info != null) {
                            LogUtil.i("info.getMacAddress():" + info.getMacAddress());
                            uid = StringUtils.getMD5(info.getMacAddress());
                        }
                    }
                } else {
                    LogUtil.i("imei:" + imei);
                    // An all-zero IMEI is swapped for a fixed value before hashing.
                    if (imei.equals("000000000000000")) {
                        imei = "123456789123456";
                    }
                    uid = StringUtils.getMD5(imei);
                }
            } catch (Exception e) {
                Toast.makeText(UtilsHelper.getContext(), "请打开相关权限", Toast.LENGTH_SHORT).show();
            }

        }
        return uid;

    }

    private String generateDevice_V(String channelId) {
        DisplayMetrics metrics = UtilsHelper.getContext().getResources().getDisplayMetrics();
        String p_rn = metrics.widthPixels + "*" + metrics.heightPixels;

        String os = "Android";
        String ov = Build.VERSION.RELEASE;

        // For example release 9 on a 1080*2340 screen with channel c1 gives Android_9_1080*2340_c1
        // before the UTF-8 and Base64 steps.
        String device_V = os + "_" + ov + "_" + p_rn + "_" + channelId;

        return Base64.encodeToString(StringUtils.getUTF8(device_V).getBytes(), 2);

    }

}
