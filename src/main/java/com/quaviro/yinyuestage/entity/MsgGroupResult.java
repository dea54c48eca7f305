/*
 * Extends Result with a MsgGroupList payload, reached as getData().getGroups() once both are set.
 */
package com.quaviro.yinyuestage.entity;

public class MsgGroupResult extends Result {
    private MsgGroupList data;

    public MsgGroupList getData() {
        return data;
    }

    public void setData(MsgGroupList data) {
        this.data = data;
    }
}
