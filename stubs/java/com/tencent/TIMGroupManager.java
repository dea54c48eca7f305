// Stand-in for the Tencent IM SDK (see TIMManager): the groups of one client (getInstance() for
// this device's, getInstanceById(id) for TIMManager.getInstanceById(id)'s), kept by ImServer.
// Every call needs that client logged in.
package com.tencent;

import java.util.List;

public class TIMGroupManager {
    private final TIMManager manager;

    private TIMGroupManager(TIMManager manager) {
        this.manager = manager;
    }

    public static TIMGroupManager getInstance() {
        return new TIMGroupManager(TIMManager.getInstance());
    }

    public static TIMGroupManager getInstanceById(String id) {
        return new TIMGroupManager(TIMManager.getInstanceById(id));
    }

    /** Creates the group with this id, the caller its owner; an error if the id is taken. */
    public void createGroup(String groupId, TIMCallBack callBack) {
        String me = manager.getLoginUser();
        answer(me != null && ImServer.createGroup(groupId, me), 10021, "group " + groupId + " exists", callBack);
    }

    public void applyJoinGroup(String groupId, TIMCallBack callBack) {
        String me = manager.getLoginUser();
        if (me != null) {
            ImServer.joinGroup(groupId, me);
        }
        answer(me != null, 6014, "not logged in", callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        String me = manager.getLoginUser();
        if (me != null) {
            ImServer.quitGroup(groupId, me);
        }
        answer(me != null, 6014, "not logged in", callBack);
    }

    /** Dismisses the group; only its owner may. */
    public void deleteGroup(String groupId, TIMCallBack callBack) {
        String me = manager.getLoginUser();
        answer(me != null && ImServer.deleteGroup(groupId, me), 10004, "not the owner of " + groupId, callBack);
    }

    /** The identifiers of the group's members, owner first. */
    public void getGroupMembers(String groupId, TIMValueCallBack<List<String>> callBack) {
        List<String> members = manager.getLoginUser() == null ? null : ImServer.members(groupId);
        if (members == null) {
            callBack.onError(10010, "no group " + groupId);
        } else {
            callBack.onSuccess(members);
        }
    }

    private void answer(boolean ok, int code, String desc, TIMCallBack callBack) {
        if (ok) {
            callBack.onSuccess();
        } else {
            callBack.onError(manager.getLoginUser() == null ? 6014 : code, desc);
        }
    }
}
