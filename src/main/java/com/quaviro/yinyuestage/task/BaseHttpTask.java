/*
 * Runs one HTTP request as an AsyncTask and reports the outcome to every listener passed to
 * execute through onTaskFinish(code, urlType, mResult), with 0 for success and 1 for failure.
 * doInBackground requests through HttpRequestHelper when the network is up and sends the body to
 * parseResult, which calls the processData overloads that subclasses override to build mResult.
 * Offline, it tries processLocal instead. mResult is shared state: each step overwrites it, and
 * listeners receive whatever it holds when setListnerResult runs.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;
import android.text.TextUtils;

import com.quaviro.utils.AsyncTask;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.entity.ErrorInfo;
import com.quaviro.yinyuestage.httputils.HttpRequestHelper;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;
import com.quaviro.yinyuestage.utils.UtilsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpTask extends AsyncTask<ITaskListener, Integer, Integer> {

    /**
     * Supplies the URL, auth value, parameters, POST flag and the URL type echoed to listeners.
     */
    protected HttpUtils_2    mUtils;
    protected Object         mResult  = null;
    /**
     * Set in doInBackground. Until then setListnerResult and processNetTimeOut notify no one.
     */
    private ITaskListener[] mListeners;

    public BaseHttpTask(Context context, HttpUtils_2 utils) {
        this.mUtils = utils;
    }

    @Override
    protected Integer doInBackground(ITaskListener... params) {
        // Without a first listener it makes no request. The return value is always 0, so results
        // travel only through listeners.
        if (params.length == 0 || params[0] == null) {
            return 0;
        }
        LogUtil.i("请求数据" + mUtils.toString());
        mListeners = params;

        if (UtilsHelper.isNetValid()) {
            String result = HttpRequestHelper.getInstance().syncHttpRequest(mUtils.mUrl, mUtils.mAuthValue, mUtils.mParams, mUtils.isPost);
            LogUtil.i("返回数据" + result);
            // A "net_failed" body in any letter case fails with a user-facing timeout message
            // instead of being parsed.
            if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("net_failed")) {
                mResult = "网络请求超时,稍后重试";
                setListnerResult(false);
            } else if (parseResult(result)) {
                setListnerResult(true);
                processData(result);
            } else {
                // Covers an empty body, error_code replies, unparseable text and any processData
                // that returns false. mResult then holds the reason.
                processNetFailed();
            }
        } else if (!processLocal()) {
            // If the network came back while processLocal ran, no listener is notified.
            if (!UtilsHelper.isNetValid()) {
                mResult = "net_none";
                setListnerResult(false);
            }
        }

        return 0;
    }

    protected void processNetFailed() {
        setListnerResult(false);
    }

    protected void processData(String object) {
    }

    protected void setListnerResult(boolean isSuccess){
        if (mListeners != null) {
            for (int i = 0; i < mListeners.length; i++) {
                if (mListeners[i] != null) {
                    if (isSuccess) {
                        mListeners[i].onTaskFinish(0, mUtils.mUrlType, mResult);
                    } else {
                        mListeners[i].onTaskFinish(1, mUtils.mUrlType, mResult);
                    }
                }
            }
        }
    }
    
    /**
     * 无网络时读取本地缓存数据，读取成功返回true
     */
    protected boolean processLocal() {
        return false;
    }

    /**
     * Empty replies fail by default with "net_empty_data". A subclass may override this to accept
     * them.
     */
    protected boolean processEmptyData() {
        mResult = "net_empty_data";
        return false;
    }

    protected boolean processData(JSONObject object) {
        mResult = object;
        return true;
    }

    /**
     * Array replies are kept in mResult but count as failure unless overridden.
     */
    protected boolean processData(JSONArray object) {
        mResult = object;
        return false;
    }

    /**
     * Tries a JSON object first, then an array. For example, "[1,2]" makes the JSONObject
     * constructor throw, so it goes to processData(JSONArray) and fails by default.
     */
    private boolean parseResult(String msg) {
        boolean isParseSuccess = false;
        LogUtil.i(mUtils.mUrl + "返回数据" + msg);
        if (!Utils.isEmpty(msg) && msg.equals("net_failed")) {
            isParseSuccess = false;
            mResult = msg;
        } else if (Utils.isEmpty(msg)) {
            isParseSuccess = processEmptyData();
        } else {
            try {
                JSONObject object = new JSONObject(msg);
                // Any object with this key fails as an ErrorInfo before a subclass sees it.
                if (object.has("error_code")) { // 错误信息
                    ErrorInfo error = new ErrorInfo();
                    error.fromJson(object);
                    mResult = error;
                    isParseSuccess = false;
                } else {
                    isParseSuccess = processData(object);
                }
            } catch (JSONException e) {
                try {
                    JSONArray array = new JSONArray(msg);
                    isParseSuccess = processData(array);
                } catch (JSONException e1) {
                    mResult = "net_failed";
                    LogUtil.i(e1.getMessage());
                    isParseSuccess = false;
                }
            }
        }
        return isParseSuccess;
    }

    /**
     * Notifies listeners with code 4 and the current mResult.
     */
    protected void processNetTimeOut() {
        if (mListeners != null) {
            for (int i = 0; i < mListeners.length; i++) {
                if (mListeners[i] != null) {
                    mListeners[i].onTaskFinish(4, mUtils.mUrlType, mResult);
                }
            }
        }
    }
}
