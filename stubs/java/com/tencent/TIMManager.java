// Stand-in for the Tencent IM SDK: a small in-process replacement. getInstance() is this device's
// IM client and getInstanceById(id) the client of another account (the SDK's multi-account
// instance; the other party in a room when both run in one process); ImServer is the service they
// talk to. Logging in with an identifier another client holds tells that client's
// TIMUserStatusListener onForceOffline(); group messages reach the TIMMessageListeners of the
// other members' clients on the main thread.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private static final Map<String, TIMManager> others = new HashMap<String, TIMManager>();

    private String loginUser;
    private TIMUserStatusListener userStatusListener;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<TIMMessageListener>();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public static synchronized TIMManager getInstanceById(String id) {
        if (!others.containsKey(id)) {
            others.put(id, new TIMManager());
        }
        return others.get(id);
    }

    /** The identifier logged in on this client, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, peer);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /** Logs in identifier with the sig the app's server gave it; a session of identifier elsewhere is kicked. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(1, "identifier and user sig are required");
            return;
        }
        if (loginUser != null && !loginUser.equals(identifier)) {
            ImServer.logout(loginUser, this);
        }
        loginUser = identifier;
        TIMManager kicked = ImServer.login(identifier, this);
        if (kicked != null) {
            kicked.forceOffline();
        }
        callBack.onSuccess();
    }

    public void logout() {
        if (loginUser != null) {
            ImServer.logout(loginUser, this);
            loginUser = null;
        }
    }

    private void forceOffline() {
        loginUser = null;
        final TIMUserStatusListener listener = userStatusListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onForceOffline();
                }
            });
        }
    }

    void deliver(String groupId, String sender, TIMMessage message) {
        final List<TIMMessage> received = Collections.singletonList(message.receivedAs(sender, new TIMConversation(this, groupId)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : messageListeners) {
                    listener.onNewMessages(received);
                }
            }
        });
    }
}
