/*
 * Parses a JSON object reply into a BindStatusResult through ResultParser.parseCommonResult and
 * reports it as a success. Without network and with no cache, it reports "net_none".
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.BindStatusResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetBindStatusTask extends BaseHttpTask{

    public GetBindStatusTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject entity) {
        if (entity != null) {
            mResult = ResultParser.parseCommonResult(entity.toString(), BindStatusResult.class);
            return true;
        } else {
            return false;
        }
    }

}
