/*
 * Adds an AppConfigData payload to the fields inherited from Result; getData returns null until
 * setData runs.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class APPConfigResult extends Result {
    private AppConfigData data;

    public AppConfigData getData() {
        return data;
    }

    public void setData(AppConfigData data) {
        this.data = data;
    }
}
