/*
 * Holds a refresh frequency that parse copies from a JSON object.
 */
package com.quaviro.yinyuestage.entity;

import org.json.JSONObject;

public class CommonResourceEntity {
    private int refreshFreq;

    public int getRefreshFreq() {
        return refreshFreq;
    }

    public void setRefreshFreq(int refreshFreq) {
        this.refreshFreq = refreshFreq;
    }

    public void parse(JSONObject obj) {
        // An absent key keeps the old value; a present but non-numeric value yields 0 through
        // optInt, and obj must not be null.
        if (obj.has("MSG_REFRESH_FREQ")) {
            setRefreshFreq(obj.optInt("MSG_REFRESH_FREQ"));
        }
    }
}
