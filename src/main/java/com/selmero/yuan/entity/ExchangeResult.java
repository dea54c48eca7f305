/*
 * Adds an ExchangeData payload to Result; getData returns null until setData is called.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class ExchangeResult extends Result{

    private ExchangeData data;

    public ExchangeData getData() {
        return data;
    }

    public void setData(ExchangeData data) {
        this.data = data;
    }
}
