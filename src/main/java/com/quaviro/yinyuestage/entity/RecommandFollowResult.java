/*
 * Extends Result with a RecommandFollowData payload, so users are reached as getData().getUsers().
 */
package com.quaviro.yinyuestage.entity;

public class RecommandFollowResult extends Result {
    private RecommandFollowData data;

    public RecommandFollowData getData() {
        return data;
    }

    public void setData(RecommandFollowData data) {
        this.data = data;
    }
}
