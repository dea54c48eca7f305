/*
 * Extends Result with an OverView payload, so the figures are reached through
 * getData().getMonth().
 */
package com.quaviro.yinyuestage.entity;

public class OverViewResult extends Result{
    private OverView data;

    public OverView getData() {
        return data;
    }

    public void setData(OverView data) {
        this.data = data;
    }
}
