package com.quaviro.yinyuestage.task;

import com.alibaba.fastjson.JSON;
import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.entity.CommonResourceEntity;
import com.quaviro.yinyuestage.entity.Result;

import org.json.JSONObject;

public class ResultParser {

    /**
     * Returns null instead of throwing on bad JSON. It also returns null when class1 is not a
     * Result type, because the cast sits inside the try.
     */
    public static Result parseCommonResult(String result, Class class1) {
        Result cResult = null;
        try {
            cResult = (Result) JSON.parseObject(result, class1);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }

        return cResult;
    }

    /**
     * Returns null when jsonObject is null, the key is missing, or its value is not a JSON object.
     */
    public static CommonResourceEntity parseCommonResource(JSONObject jsonObject,
            String key) {
        CommonResourceEntity entity = null;
        if (jsonObject != null && jsonObject.has(key)) {
            JSONObject jsonU = jsonObject.optJSONObject(key);
            if (jsonU != null) {
                entity = new CommonResourceEntity();
                entity.parse(jsonU);
            }
        }
        return entity;
    }

    /**
     * 获取未读私信的个数
     */
    public static Integer parseGetUnreadMsg(JSONObject jsonObject) {
        // Expects a non-null object. A code other than 200 gives null.
        if (jsonObject.has("code") &&
                jsonObject.optInt("code") == 200 &&
                jsonObject.has("data")) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject.has("unread")) {
                // A non-numeric "unread" value becomes 0.
                int unread = dataObject.optInt("unread");
                return new Integer(unread);
            }
        }

        return null;
    }
}
