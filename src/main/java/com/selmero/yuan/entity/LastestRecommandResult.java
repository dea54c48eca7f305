/*
 * Adds a LastestRecommandData payload to Result; getData returns null until setData is called.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class LastestRecommandResult extends Result{
    private LastestRecommandData data;

    public LastestRecommandData getData() {
        return data;
    }

    public void setData(LastestRecommandData data) {
        this.data = data;
    }
}
