/*
 * Fetches a user's top relations by parsing the body into a RelationTopResult in mResult.
 * processData treats any non-null JSON body as success, so error responses are still returned as
 * parsed objects.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.RelationTopResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetUserRelationTop extends BaseHttpTask {

    public GetUserRelationTop(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = ResultParser.parseCommonResult(jsonObject.toString(),
                    RelationTopResult.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        
        return isSuccess;
    }
}
