/*
 * Loads a user's personal events by parsing the response into a PersonalEventResult in mResult.
 * The boolean it returns reflects only whether a JSON body was present, not what the body
 * contains.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.PersonalEventResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetUserEventLookTask extends BaseHttpTask {

    public GetUserEventLookTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = ResultParser.parseCommonResult(jsonObject.toString(),
                    PersonalEventResult.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }
}
