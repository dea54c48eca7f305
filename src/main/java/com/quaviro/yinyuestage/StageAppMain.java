/*
 * Process-wide setup that init must run before other code relies on its statics. It builds the
 * HTTP user agent from the package version and the device, and reads the channel from metadata. It
 * sets up logging on external storage or in the cache directory, collects device info, and passes
 * the auth header, the test flag and an optional API host to the HTTP classes. showToast uses the
 * context stored here and does nothing before init.
 */
package com.quaviro.yinyuestage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.httputils.DeviceInfoUtils;
import com.quaviro.yinyuestage.httputils.DeviceInfoUtilsV1;
import com.quaviro.yinyuestage.httputils.HttpRequestHelper;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

public class StageAppMain {

    public static boolean IS_TEST;

    public static Context mContext = null;

    public static String PackageName;
    public static String channel;

    public static void init(Context context, StageAppParams params){
        mContext = context;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The metadata value is read as an int and turned into text, so 1001 becomes "1001".
            // Missing metadata throws, and the catch below handles it.
            channel = applicationInfo.metaData.getInt("UMENG_CHANNEL") + "";
            HttpRequestHelper.UA = "Yuan/" + packageInfo.versionName + " (android; android " + android.os.Build.VERSION.SDK + "; " + android.os.Build.MANUFACTURER + "; " + android.os.Build.MODEL + "; zh-cn) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
        } catch (Exception ex) {
            // A fixed fallback user agent is used when the package lookup or the metadata read
            // fails. channel then keeps its earlier value.
            HttpRequestHelper.UA = "Yuan/1.0.0 (android; android 4.4 ;zh-cn) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
        }
        PackageName = mContext.getPackageName();

		if (params.isDebugable()) {
		}

        String sdcardState = Environment.getExternalStorageState();
        String log_path = "";
        // When storage is mounted, the params log path is appended to the storage root as a
        // string. Otherwise the cache directory alone is used and the params path is ignored.
        if(sdcardState.equals(Environment.MEDIA_MOUNTED)){
            log_path = Environment.getExternalStorageDirectory()+ params.getLog_path();
        }else{
            log_path = context.getCacheDir().getAbsolutePath();
        }
        LogUtil.init(params.getLog_tag(), log_path, params.isDebugable());


        DeviceInfoUtils.getDeviceInfo(params.getApp_id(),params.getChannel_id());
        DeviceInfoUtilsV1.getDeviceInfo(params.getApp_id(),params.getChannel_id());

        HttpUtils_2.OAUTH_BASIC_HEADER = params.getBasicHeader();

        IS_TEST = params.isIs_test();
        // An empty host leaves whatever host HttpUtils_2 already has.
        if (!Utils.isEmpty(params.getApi_host())) {
            HttpUtils_2.setHost(params.getApi_host());
        }

        LogUtil.i("StarAppMain init");
	}

    public static void showToast(String message){
        // Does nothing until init has stored a context.
        if(mContext!=null){
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }
}
