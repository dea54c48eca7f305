/*
 * Builds a CommonResourceEntity from the "custom" member of a JSON object reply via
 * ResultParser.parseCommonResource and reports it as a success.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.CommonResourceEntity;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetCommonResourceTask extends BaseHttpTask {

    public GetCommonResourceTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject entity) {
        // A reply without a "custom" key fails, and this task leaves mResult unset.
        if (entity != null && entity.has("custom")) {
            CommonResourceEntity commonResourceEntity = ResultParser.parseCommonResource(entity, "custom");
            mResult = commonResourceEntity;
            return true;
        }
        return false;
    }
}
