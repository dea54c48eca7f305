/*
 * Fetches a banner JSON object over HTTP, saves its text in the database keyed by the request's
 * URL type, and serves the saved copy when there is no network. BaseHttpTask drives both paths:
 * processData(JSONObject) runs after a reply parses as an object without an error_code key, and
 * processLocal runs only when the network check fails.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;
import android.text.TextUtils;

import com.quaviro.yinyuestage.database.DatabaseManager;
import com.quaviro.yinyuestage.database.RecommendBannerModel;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class ADBannerTask extends BaseHttpTask {
    public ADBannerTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject entity) {
        if (entity != null) {
            // The URL type is the row key, so a later processLocal for the same type reads this
            // entry back; each successful fetch stores the latest reply for its type.
            RecommendBannerModel findBannerModel = new RecommendBannerModel(Long.valueOf(mUtils.mUrlType),
                    entity.toString());
            DatabaseManager.getInstance().insertRecommendBannerInfo(findBannerModel);
            mResult = entity;
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean processLocal() {
        RecommendBannerModel findBannerModel = DatabaseManager.getInstance().getRecommendBannerInfo(mUtils.mUrlType);
        // A missing row or empty text returns false, and the base task then reports net_none if
        // the network is still down.
        if (findBannerModel != null && !TextUtils.isEmpty(findBannerModel.getBannerInfo())) {
            try {
                mResult = new JSONObject(findBannerModel.getBannerInfo());
                // Listeners are notified here because the base task sends nothing after
                // processLocal returns true.
                setListnerResult(true);
            } catch (Exception e) {
                // Stored text that is not valid JSON counts as no cache.
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void processData(String object) {
    }

}
