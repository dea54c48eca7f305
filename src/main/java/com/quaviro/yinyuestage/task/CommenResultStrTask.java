/*
 * Hands a JSON object reply to listeners unchanged as the success result. Error_code replies,
 * arrays and empty bodies still fail through the base task.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class CommenResultStrTask extends BaseHttpTask {

    public CommenResultStrTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject entity) {
        if (entity != null) {
            mResult = entity;
            return true;
        }
        return false;
    }
}
