/*
 * Turns a JSON object reply into an AttentionSynamicResult with ResultParser.parseCommonResult,
 * which the base task hands to listeners as a success. With no local cache, an offline run reports
 * net_none.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.AttentionSynamicResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class AttentionSynamicTask extends BaseHttpTask {

    public AttentionSynamicTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject entity) {
        if (entity != null) {
            mResult = ResultParser.parseCommonResult(entity.toString(), AttentionSynamicResult.class);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void processData(String object) {
    }
}
