/*
 * Adds an ExchangeListData payload to Result; getData returns null until setData is called.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class ExchangeListResult extends Result {
    private ExchangeListData data;

    public ExchangeListData getData() {
        return data;
    }

    public void setData(ExchangeListData data) {
        this.data = data;
    }
}
