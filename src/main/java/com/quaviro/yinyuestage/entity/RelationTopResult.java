/*
 * Extends Result with a RelationTopList payload in data, which is null until set.
 */
package com.quaviro.yinyuestage.entity;

public class RelationTopResult extends Result{
    private RelationTopList data;

    public RelationTopList getData() {
        return data;
    }

    public void setData(RelationTopList data) {
        this.data = data;
    }
}
