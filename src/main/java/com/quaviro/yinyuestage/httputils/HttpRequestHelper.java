/*
 * Sends HTTP requests through one shared pair of loopj clients: asynchronous for the add methods
 * and synchronous for syncHttpRequest, with the same device headers on each. Every request calls
 * generateHeaders, which reads DeviceInfoUtils, so that class should be set up first or App-Id,
 * Device-Id and Device-V go out empty. The user agent is read from UA only when the singleton is
 * built, so UA must be set before the first getInstance. release drops both clients and the
 * instance, and the next getInstance builds fresh ones.
 */
package com.quaviro.yinyuestage.httputils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.StageAppMain;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HttpRequestHelper {

    public static final String NET_NONE = "net_none";
    public static final String NET_TIME_OUT = "网络请求超时,稍后重试";
    public static final String NET_EMPTY_DATA = "net_empty_data";
    public static final String NET_FAILED = "net_failed";
    public static final String UPLOAD_FAILED = "upload_failed";//上传失败
    /**
     * Read once in the constructor; changing it later does not affect an existing instance.
     */
    public static String UA = "";

    private static volatile HttpRequestHelper mInstance;

    private AsyncHttpClient mAsyncClient = new AsyncHttpClient();
    private SyncHttpClient mSynClient = new SyncHttpClient() {
        // The returned string serves as the result of a failed synchronous request: the response
        // body when present, otherwise NET_FAILED.
        public String onRequestFailed(Throwable error, String content) {
            if (error != null) {
                error.printStackTrace();
                LogUtil.i("onFailure:Throwable:" + error.getMessage());
            }

            return Utils.isEmpty(content) ? NET_FAILED : content;
        }
    };

    private HttpRequestHelper() {
        mSynClient.setUserAgent(UA);
        mAsyncClient.setUserAgent(UA);
    }

    public static HttpRequestHelper getInstance() {
        if (mInstance == null) {
            synchronized (HttpRequestHelper.class) {
                if (mInstance == null) {
                    synchronized (HttpRequestHelper.class) {
                        mInstance = new HttpRequestHelper();
                    }
                }
            }
        }

        return mInstance;
    }

    /**
     * After this, calls on the same object reach null clients, so callers must fetch a new
     * instance through getInstance.
     */
    public void release() {
        mAsyncClient = null;
        mSynClient = null;
        mInstance = null;
    }

    /**
     * 根据Content来取消正在请求中的连接
     */
    public void cancelRequest(Context context) {
        // Cancels requests tied to this context; passing true lets running requests be
        // interrupted.
        mAsyncClient.cancelRequests(context, true);
    }

    public void addGetRequest(Context context, String url, String uuid,
                              RequestParams params, AsyncHttpResponseHandler mCallBack) {
        LogUtil.i("addGetRequest:" + url);
        Header[] headers = generateHeaders(uuid);

        mAsyncClient.get(context, url, headers, params, mCallBack);
    }

    public void addPostRequest(Context context, String url, String uuid,
                               RequestParams params, AsyncHttpResponseHandler mCallBack) {
        LogUtil.i("addPostRequest:" + url);
        try {
            Header[] headers = generateHeaders(uuid);
            // The null argument is the content type; any exception is only logged, so mCallBack
            // may not be called.
            mAsyncClient.post(context, url, headers, params, null, mCallBack);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    public String syncHttpRequest(String url, String uuid,
                                  RequestParams params, boolean isPost) {
        String desc = "";
        try {
            Header headers[] = generateHeaders(uuid);
            if (isPost) {
                desc = mSynClient.post(null, url, headers, params);
            } else {
                desc = mSynClient.get(null, url, headers, params);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            try {
                desc = NET_TIME_OUT;
            } catch (Exception e1) {
                LogUtil.e(e1.getMessage());
            }
        }

        return desc;
    }

    private Header[] generateHeaders(String uuid) {
        ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();
        // Authorization is added only for a non-empty uuid, so the array holds six or seven
        // headers.
        if (!Utils.isEmpty(uuid)) {
            headers.add(new BasicHeader("Authorization", uuid));
        }

        //添加设备信息
        LogUtil.i(DeviceInfoUtils.logString());
        headers.add(new BasicHeader("App-Id", DeviceInfoUtils.getAppId()));
        headers.add(new BasicHeader("Device-Id", DeviceInfoUtils.getDeviceId()));
        headers.add(new BasicHeader("Device-V", DeviceInfoUtils.getDeviceV()));
        headers.add(new BasicHeader("tt", DeviceInfoUtils.getTime() + ""));
        // getPp recomputes pp for each request, but logString ran above first, so the logged pp is
        // the value from before this call.
        headers.add(new BasicHeader("pp", DeviceInfoUtils.getPp()));
        headers.add(new BasicHeader("channel", StageAppMain.channel));

        // Copies the list into a plain array because the client methods take Header[].
        Header[] results = new BasicHeader[headers.size()];
        for (int i = 0; i < headers.size(); i++) {
            results[i] = headers.get(i);
        }
        headers.clear();
        return results;
    }
}
