package com.selmero.yuan.live.control;

import com.selmero.yuan.YuanApp;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The live control of the app: logs the user in to IM with the live sign the server gave, and out
 * again, and joins a live room to its IM group: the
 * host creates the group, viewers join it, and room messages go to the group as one custom
 * element each, the kind (TEXT, PRAISE, GIFT, BULLET, CLOSE) as its description and the JSON as
 * its data.
 */
public class QavsdkControl {

    public interface LoginStateCallback {
        void onSuccess();

        void onFailed();
    }

    /** Told of each room message another member sent. */
    public interface GroupMessageListener {
        void onGroupMessage(String groupId, String sender, String kind, String data);
    }

    private GroupMessageListener mGroupMessageListener;
    private final TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                for (int i = 0; i < msg.getElementCount(); i++) {
                    TIMElem elem = msg.getElement(i);
                    if (elem instanceof TIMCustomElem && mGroupMessageListener != null) {
                        TIMCustomElem custom = (TIMCustomElem) elem;
                        mGroupMessageListener.onGroupMessage(msg.getConversation().getPeer(), msg.getSender(),
                                custom.getDesc(), new String(custom.getData(), StandardCharsets.UTF_8));
                    }
                }
            }
            return false;
        }
    };

    public QavsdkControl(YuanApp app) {
    }

    public void imLogin(String identifier, String userSig, final LoginStateCallback callback) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onFailed();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /** Logs in to IM as identifier unless this device already is. */
    public void startContext(String identifier, String userSig, LoginStateCallback callback) {
        if (identifier.equals(TIMManager.getInstance().getLoginUser())) {
            callback.onSuccess();
        } else {
            imLogin(identifier, userSig, callback);
        }
    }

    /** As host: creates the room's group under the given id. */
    public void createGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().createGroup(groupId, callBack);
    }

    /** As viewer: joins the room's group. */
    public void joinGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, callBack);
    }

    /** Leaves the room's group; the host dismisses it. */
    public void leaveGroup(String groupId, boolean isHost) {
        TIMCallBack ignored = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        };
        if (isHost) {
            TIMGroupManager.getInstance().deleteGroup(groupId, ignored);
        } else {
            TIMGroupManager.getInstance().quitGroup(groupId, ignored);
        }
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<String>> callBack) {
        TIMGroupManager.getInstance().getGroupMembers(groupId, callBack);
    }

    public void sendGroupMessage(String groupId, String kind, String data, TIMValueCallBack<TIMMessage> callBack) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc(kind);
        elem.setData(data.getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(msg, callBack);
    }

    /** The one listener of room messages (null: none). */
    public void setGroupMessageListener(GroupMessageListener listener) {
        TIMManager.getInstance().removeMessageListener(mMessageListener);
        mGroupMessageListener = listener;
        if (listener != null) {
            TIMManager.getInstance().addMessageListener(mMessageListener);
        }
    }

    /** Nothing here waits on a room being created: the IM calls answer each one. */
    public void setCreateRoomStatus(boolean creating) {
    }

    public void setCloseRoomStatus(boolean closing) {
    }

    /** Ends the live context: logs out of IM. */
    public void stopContext() {
        TIMManager.getInstance().logout();
    }
}
