/*
 * Parses a JSON object reply into a DownLoadGIftResult with ResultParser.parseCommonResult and
 * reports it as a success. Offline runs fail with "net_none".
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.DownLoadGIftResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class DownLoadGiftTask extends BaseHttpTask {

    public DownLoadGiftTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject entity) {
        if (entity != null) {
            mResult = ResultParser.parseCommonResult(entity.toString(), DownLoadGIftResult.class);
            return true;
        } else {
            return false;
        }
    }
}
