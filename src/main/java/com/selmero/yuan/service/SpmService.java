/*
 * Handles each intent on the IntentService worker thread. It picks the report by the is_play flag,
 * flattens it with fastjson into a JSON object, and turns each top-level field into a query
 * parameter of the matching statistics URL. It then opens one connection. A missing intent or
 * report ends handling without a request.
 */
package com.selmero.yuan.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Reports a behaviour ("behavior") or a play ("play", when "is_play" is set) to the statistics
 * server, one request per report, each field of the report as a parameter.
 */
public class SpmService extends IntentService {

    public SpmService() {
        super("SpmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        boolean isPlay = intent.getBooleanExtra("is_play", false);
        // With is_play false or absent, the behavior extra is read instead of play.
        Serializable report = intent.getSerializableExtra(isPlay ? "play" : "behavior");
        if (report == null) {
            return;
        }
        Uri.Builder url = Uri.parse(isPlay ? HttpUtils_2.URL_PLAY_SPM : HttpUtils_2.URL_BEHAVIOR_SPM).buildUpon();
        for (Map.Entry<String, Object> field : ((JSONObject) JSON.toJSON(report)).entrySet()) {
            // Each value is sent as its String.valueOf text.
            url.appendQueryParameter(field.getKey(), String.valueOf(field.getValue()));
        }
        try {
            // getResponseCode sends the request and waits for the reply. Any failure, such as a
            // malformed URL or a network error, is only logged and the report is dropped.
            HttpURLConnection connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
            LogUtil.i("spm " + connection.getResponseCode() + " " + url);
            connection.disconnect();
        } catch (Exception e) {
            LogUtil.e("spm " + e.getMessage());
        }
    }
}
