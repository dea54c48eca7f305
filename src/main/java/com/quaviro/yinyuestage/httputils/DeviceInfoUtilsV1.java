/*
 * Collects device and network facts into static fields and renders them as a URL-encoded
 * deviceinfo= string through getDeviceInfo(). The private constructor, reached once through
 * getDeviceInfo(appid, channelId), captures screen size, app id, channel, user id, carrier code
 * and connection type, while model, OS name and release are set at class load. getUid, getCr and
 * getAs also work alone: getUid persists its result through FileController, getCr caches the
 * carrier code, and getAs recomputes on each call. The remaining helpers read telephony state to
 * name the carrier, check the phone number and map a connection label to an integer code.
 */
package com.quaviro.yinyuestage.httputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.utils.ApnSettingsUtils;
import com.quaviro.yinyuestage.utils.UtilsHelper;

public class DeviceInfoUtilsV1 {

    private static final String HEAD = "deviceinfo=";
    private static DeviceInfoUtilsV1 mDeviceInfoUtils;

    private static String rn;// Rn_分辨率,例如320*480
    private static String dn = StringUtils.markStr(Build.MODEL);//Dn_手机型号,例如MI 2S

    private static String os = StringUtils.markStr("Android");    //Os_手机系统名称,例如Android
    private static String ov = StringUtils.markStr(Build.VERSION.RELEASE);    //Ov_手机系统版本,例如2.3.4
    private static String aid; //Aid_应用ID,例如400002
    private static String uid;   //Uid_用户ID,例如18498259875475894
    private static String cr;    //Cr_运营商代码,例如中国移动代码,46000
    private static String as;    //As_联网方式,例如：WIFI
    /**
     * Channel id, appended to the device string without markStr, unlike the other fields.
     */
    private static String clid;

    /**
     * Connection labels produced by getAs and matched by asToInt; each is passed through markStr,
     * so comparisons must use these constants rather than raw strings.
     */
    public static final String NETWORK_TYPE_NONE = StringUtils.markStr("NONE");
    public static final String NETWORK_TYPE_WIFI = StringUtils.markStr("WIFI");
    public static final String NETWORK_TYPE_CDMA = StringUtils.markStr("3G");
    public static final String NETWORK_TYPE_GPRS = StringUtils.markStr("GPRS");
    private static final String NETWORK_TYPE_3GWAP = StringUtils.markStr("3GWAP");
    private static final String NETWORK_TYPE_3GNET = StringUtils.markStr("3GNET");
    private static final String UNICOM_CARRIER = StringUtils.markStr("46001");//联通运营商代码

    /**
     * Fills the static fields read by getDeviceInfo(); uid, cr and as come from the public
     * getters, so building the instance also stores a newly derived uid through FileController.
     */
    private DeviceInfoUtilsV1(String appid, String channelId) {
        DisplayMetrics metrics = UtilsHelper.getContext().getResources().getDisplayMetrics();
        rn = StringUtils.markStr(metrics.widthPixels + "*" + metrics.heightPixels);

        clid = channelId;
        aid = StringUtils.markStr(appid);

        uid = getUid();
        cr = getCr();
        as = getAs();

    }

    /**
     * Only the first call's arguments take effect; later calls return the existing instance.
     */
    public static DeviceInfoUtilsV1 getDeviceInfo(String appid, String channelId) {
        if (mDeviceInfoUtils == null) {
            mDeviceInfoUtils = new DeviceInfoUtilsV1(appid, channelId);
        }
        return mDeviceInfoUtils;
    }

    public static String getCr() {
        // Once cr holds a non-empty value it is returned without querying telephony again.
        if (StringUtils.isEmpty(cr)) {
            // The default is assigned before the lookup, so a missing subscriber id or any
            // exception leaves it in place.
            cr = StringUtils.markStr("00000");
            try {
                TelephonyManager telManager = (TelephonyManager) UtilsHelper.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (!StringUtils.isEmpty(telManager.getSubscriberId())) {
                    // Keeps the first five characters of the subscriber id; one shorter than five
                    // throws inside the try, the exception is swallowed and the default remains.
                    cr = StringUtils.markStr(telManager.getSubscriberId().substring(0, 5));
                }
            } catch (Exception e) {
            }
        }
        return cr;
    }

    /**
     * Recomputes the label on every call and overwrites the static as that getDeviceInfo() reads.
     */
    public static String getAs() {
        as = DeviceInfoUtilsV1.NETWORK_TYPE_NONE;
        Context context = UtilsHelper.getContext();

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A connected Wi-Fi network takes priority over a connected mobile network; with neither
        // connected the label stays NONE.
        if (wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {//wifi网络
            as = DeviceInfoUtilsV1.NETWORK_TYPE_WIFI;
        } else if (mobileNetworkInfo != null && mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {//移动网络
            int asCode = telManager.getNetworkType();
            // An unknown network type or a value of 2 or below is labelled GPRS; higher values get
            // the 3G label.
            if (asCode == TelephonyManager.NETWORK_TYPE_UNKNOWN || asCode <= 2) {//未知或2G
                as = DeviceInfoUtilsV1.NETWORK_TYPE_GPRS;
            } else {//3G
                as = DeviceInfoUtilsV1.NETWORK_TYPE_CDMA;
            }

            // For the carrier code equal to UNICOM_CARRIER, an APN ending in net or wap replaces
            // the label; any other APN keeps the GPRS or 3G label.
            if (DeviceInfoUtilsV1.UNICOM_CARRIER.equals(getCr())) {//中国联通运营商代码
                String apn = ApnSettingsUtils.currentAPN(context);
                if (apn.endsWith("net")) {
                    as = DeviceInfoUtilsV1.NETWORK_TYPE_3GNET;
                }
                if (apn.endsWith("wap")) {
                    as = DeviceInfoUtilsV1.NETWORK_TYPE_3GWAP;
                }
            }
        }

        return as;
    }

    public static String getUid() {
        // A stored id wins; otherwise one is derived from the IMEI or the Wi-Fi MAC address and
        // stored for later calls.
        String uid = FileController.getInstance().getDeviceId();
        if (Utils.isEmpty(uid)) {
            try {
                TelephonyManager tm = ((TelephonyManager) UtilsHelper.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE));
                String imei = tm.getDeviceId();

                // With no IMEI, the MD5 of the Wi-Fi MAC address is used.
                if (StringUtils.isEmpty(imei)) {
                    WifiManager wifi = (WifiManager) UtilsHelper.getContext().
                            getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifi.getConnectionInfo();
                    LogUtil.i("info.getMacAddress():" + info.getMacAddress());
                    uid = StringUtils.getMD5(info.getMacAddress());
                } else {
                    LogUtil.i("imei:" + imei);
                    // An all-zero IMEI is swapped for a fixed value before hashing.
                    if (imei.equals("000000000000000")) {
                        imei = "123456789123456";
                    }
                    uid = StringUtils.getMD5(imei);
                }
                // Storing here lets later calls return the same id from FileController without
                // touching telephony.
                FileController.getInstance().putDeviceId(uid);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        return uid;
    }

    /**
     * Reads the static fields as they stand; if the constructor has not run, null fields are
     * appended as the text null.
     */
    public static String getDeviceInfo() {
        StringBuilder str = new StringBuilder("");

        str.append("{").append("\"aid\":").append(aid);
        str.append(",\"os\":").append(os);
        str.append(",\"ov\":").append(ov);
        str.append(",\"rn\":").append(rn);
        str.append(",\"dn\":").append(dn);
        str.append(",\"cr\":").append(cr);
        str.append(",\"as\":").append(as);
        // uid is kept raw in the field and only passed through markStr here.
        str.append(",\"uid\":").append(StringUtils.markStr(uid));
        str.append(",\"clid\":").append(clid);
        str.append("}");

        LogUtil.e("getDeviceInfo:" + str.toString());
        // Uri.encode percent-encodes the braces, colons, commas and other reserved characters so
        // the string can travel in a URL.
        return HEAD + Uri.encode(str.toString());
    }


    /**
     * Reads the subscriber id on every call and compares plain strings, independent of the cached
     * cr and of markStr.
     */
    public static boolean isUnicomNetNum() {
        String cr = "00000";
        TelephonyManager telManager = (TelephonyManager) UtilsHelper.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (!Utils.isEmpty(telManager.getSubscriberId())) {
            cr = telManager.getSubscriberId().substring(0, 5);
        }
        return "46001".equals(cr);//中国联通运营商代码
    }

    public static String getMobilePlatform() {
        TelephonyManager telManager = (TelephonyManager) UtilsHelper.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();
        if (null != operator) {
            // Maps SIM operator codes to a platform name; any other code, or a null operator,
            // gives an empty string.
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                return "chinamobile";
            } else if (operator.equals("46001")) {
                return "chinaunicome";
            } else if (operator.equals("46003")) {
                return "chinatelecom";
            }
        }

        return "";
    }

    /**
     * 获取手机本机号码 function
     */
    public static String getPhoneNumber() {
        // 获取手机服务
        TelephonyManager telManager = (TelephonyManager) UtilsHelper.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telManager) {
            // 获取手机号码
            String tel = telManager.getLine1Number();
            // An empty line number, or one rejected by checkMobileType, yields an empty string.
            if (!Utils.isEmpty(tel)) {
                tel = checkMobileType(tel);
                Log.d("getLocalPhoneNumber", tel);
                return tel;
            } else {
                Log.d("getLocalPhoneNumber", "can not getLocalPhoneNumber!");
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * 检查非正常取值到的手机号和不是需要做校验的类型手机号
     *
     * @return "" for 不需要校验    mobileType string for 需要校验的名符其实的电话号码
     */
    public static String checkMobileType(String mobileType) {
        // 检查mobile type
        if (mobileType.length() < 11) {
            // Anything shorter than 11 characters is rejected outright.
            mobileType = "";
            return mobileType;
        } else {
            // Keeps the last 11 characters, so +8612345678901 becomes 12345678901 before
            // phoneCheck.
            mobileType = mobileType.substring(mobileType.length() - 11,
                    mobileType.length());
            // A number that fails phoneCheck also yields an empty string.
            if (!StringUtils.phoneCheck(mobileType)) {
                mobileType = "";
                return mobileType;
            }
        }
        return mobileType;

    }


    /**
     * Defaults to 12 for an empty, NONE or unrecognised label; WIFI gives 0, 3G gives 3 and 3GWAP
     * gives 2, while GPRS and 3GNET both give 12.
     */
    public static int asToInt(String as) {
        int type = 12;
        if (!Utils.isEmpty(as) && !as.equals(DeviceInfoUtilsV1.NETWORK_TYPE_NONE)) {
            if (as.equals(DeviceInfoUtilsV1.NETWORK_TYPE_WIFI)) {
                type = 0;
            } else if (as.equals(DeviceInfoUtilsV1.NETWORK_TYPE_CDMA)) {
                type = 3;
            } else if (as.equals(DeviceInfoUtilsV1.NETWORK_TYPE_GPRS)) {
                type = 12;
            } else if (as.equals(DeviceInfoUtilsV1.NETWORK_TYPE_3GWAP)) {
                type = 2;
            } else if (as.equals(DeviceInfoUtilsV1.NETWORK_TYPE_3GNET)) {
                type = 12;
            }
        }
        return type;
    }

}
