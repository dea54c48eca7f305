/*
 * Holds the MsgGroupEntity list under groups; setGroups stores the caller's list reference, and it
 * is null until set.
 */
package com.quaviro.yinyuestage.entity;

import java.util.List;

public class MsgGroupList {
    private List<MsgGroupEntity> groups;

    public List<MsgGroupEntity> getGroups() {
        return groups;
    }

    public void setGroups(List<MsgGroupEntity> groups) {
        this.groups = groups;
    }
}
