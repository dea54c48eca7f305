// Stand-in for the Tencent IM SDK (see TIMManager): a group conversation of one client; a message
// sent here reaches the group's other members through ImServer.
package com.tencent;

public class TIMConversation {
    private final TIMManager manager;
    private final String peer;

    TIMConversation(TIMManager manager, String peer) {
        this.manager = manager;
        this.peer = peer;
    }

    /** The group id. */
    public String getPeer() {
        return peer;
    }

    /** Answers the message as sent (its sender set), or an error when logged out or no member. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String me = manager.getLoginUser();
        if (me == null) {
            callBack.onError(6014, "not logged in");
        } else if (!ImServer.sendGroupMessage(peer, me, msg)) {
            callBack.onError(10007, "not a member of group " + peer);
        } else {
            callBack.onSuccess(msg.receivedAs(me, this));
        }
    }
}
