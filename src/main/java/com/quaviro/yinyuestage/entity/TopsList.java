/*
 * Holds a list of UserInfo entries under tops, null until setTops stores one.
 */
package com.quaviro.yinyuestage.entity;

import java.util.List;

public class TopsList {
    private List<UserInfo> tops;

    public List<UserInfo> getTops() {
        return tops;
    }

    public void setTops(List<UserInfo> tops) {
        this.tops = tops;
    }
}
