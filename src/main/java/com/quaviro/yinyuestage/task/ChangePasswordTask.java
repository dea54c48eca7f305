/*
 * Reports failure for every reply: processData returns false without setting mResult, so a clean
 * JSON object still reaches listeners as code 1 with whatever mResult already held.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class ChangePasswordTask extends BaseHttpTask {
    
    public ChangePasswordTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject entity) {

        return false;
    }
}
