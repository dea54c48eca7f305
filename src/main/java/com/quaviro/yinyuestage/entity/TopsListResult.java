/*
 * Extends Result with a TopsList payload, so the entries are reached as getData().getTops().
 */
package com.quaviro.yinyuestage.entity;

public class TopsListResult extends Result{
    private TopsList data;

    public TopsList getData() {
        return data;
    }

    public void setData(TopsList data) {
        this.data = data;
    }
}
