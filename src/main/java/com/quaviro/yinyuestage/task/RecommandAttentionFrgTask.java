/*
 * Defers JSON processing entirely to the base class; the override adds nothing, so changes to
 * BaseHttpTask's processData apply here unchanged.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class RecommandAttentionFrgTask extends BaseHttpTask {

    public RecommandAttentionFrgTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        return super.processData(jsonObject);
    }
}
