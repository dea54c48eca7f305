/*
 * Loads one of two top lists, chosen by the request's URL type: 73 selects the popular list and
 * any other type selects the regal list. processData caches each raw response in the database
 * before parsing it into a TopsListResult. processLocal rebuilds the result from that cache, so a
 * list can be shown without the network.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;
import android.text.TextUtils;

import com.quaviro.yinyuestage.database.DatabaseManager;
import com.quaviro.yinyuestage.database.PopularModel;
import com.quaviro.yinyuestage.database.RegalModel;
import com.quaviro.yinyuestage.entity.TopsListResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetFindTopsTask extends BaseHttpTask {

    public GetFindTopsTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            // Type 73 rows go to the popular table keyed 73; every other type is stored in the
            // regal table under the fixed key 74.
            if (mUtils.mUrlType == 73) {
                PopularModel popularModel = new PopularModel(
                        Long.valueOf(73L), jsonObject.toString());
                DatabaseManager.getInstance().insertPopularInfo(popularModel);
            } else {
                RegalModel recommodModel = new RegalModel(
                        Long.valueOf(74L), jsonObject.toString());
                DatabaseManager.getInstance().insertRegalInfo(recommodModel);
            }
            // The raw body is already cached at this point, so it stays stored even if parsing it
            // throws.
            mResult = ResultParser.parseCommonResult(jsonObject.toString(),
                    TopsListResult.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Returns true only when a cached body exists, is non-empty and parses; in that case it
     * signals the listener itself with success.
     */
    @Override
    protected boolean processLocal() {
        if (mUtils.mUrlType == 73) {
            PopularModel popularModel = DatabaseManager.getInstance()
                    .getPopularInfo(mUtils.mUrlType);
            if (popularModel != null
                    && !TextUtils.isEmpty(popularModel.getPopularInfo())) {
                // Parse errors are swallowed, so a corrupt cache entry yields false rather than an
                // exception.
                try {
                    mResult = ResultParser.parseCommonResult(
                            popularModel.getPopularInfo(), TopsListResult.class);
                    setListnerResult(true);
                    return true;
                } catch (Exception e) {

                }
            }
            return false;
        } else {
            // The lookup key is mUrlType itself, while processData stores non-73 rows under 74, so
            // a cache hit here needs type 74.
            RegalModel regalModel = DatabaseManager.getInstance()
                    .getRegalInfo(mUtils.mUrlType);
            if (regalModel != null
                    && !TextUtils.isEmpty(regalModel.getRegalInfo())) {
                try {
                    mResult = ResultParser.parseCommonResult(
                            regalModel.getRegalInfo(), TopsListResult.class);
                    setListnerResult(true);
                    return true;
                } catch (Exception e) {

                }
            }
            return false;
        }

    }
}
