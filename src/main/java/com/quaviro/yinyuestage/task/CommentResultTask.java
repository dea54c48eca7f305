/*
 * Converts a JSON object reply into a generic Result with ResultParser.parseCommonResult and
 * reports it as a success. No local cache exists, so offline listeners get "net_none".
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class CommentResultTask extends BaseHttpTask {
    
    public CommentResultTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }
    

    @Override
    protected boolean processData(JSONObject entity) {
        if (entity != null) {
            Result result = ResultParser.parseCommonResult(entity.toString(), Result.class);
            mResult = result;
            return true;
        } else {
            return false;
        }
    }

}
