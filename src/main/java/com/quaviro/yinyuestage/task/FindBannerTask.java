/*
 * Fetches a discovery banner JSON object, stores its text as a FindBannerModel keyed by the
 * request's URL type, and serves that stored copy when offline. BaseHttpTask calls
 * processData(JSONObject) after a clean object reply and processLocal only when the network check
 * fails.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;
import android.text.TextUtils;

import com.quaviro.yinyuestage.database.DatabaseManager;
import com.quaviro.yinyuestage.database.FindBannerModel;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class FindBannerTask extends BaseHttpTask {
    public FindBannerTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject entity) {
        if (entity != null) {
            // The URL type is the row key, so the offline read for the same type gets the latest
            // stored reply.
            FindBannerModel findBannerModel = new FindBannerModel(Long.valueOf(mUtils.mUrlType), entity.toString());
            DatabaseManager.getInstance().insertFindBannerInfo(findBannerModel);
            mResult = entity;
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean processLocal() {
        FindBannerModel findBannerModel = DatabaseManager.getInstance().getFindBannerInfo(mUtils.mUrlType);
        // No row or empty text returns false, and the base task then reports net_none if still
        // offline.
        if (findBannerModel != null && !TextUtils.isEmpty(findBannerModel.getBannerInfo())) {
            try {
                mResult = new JSONObject(findBannerModel.getBannerInfo());
                // The base task sends nothing after processLocal succeeds, so success is reported
                // here.
                setListnerResult(true);
            } catch (Exception e) {
                // Stored text that fails to parse counts as no cache.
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
