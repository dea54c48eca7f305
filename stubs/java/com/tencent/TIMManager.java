// Stand-in for the Tencent IM SDK: a small in-process replacement. One TIMManager is this device's
// IM client; ImServer is the service it talks to. Logging in with an identifier another client
// holds tells that client's TIMUserStatusListener onForceOffline(); group messages reach the
// group listeners of the members' clients on the main thread.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private String loginUser;
    private TIMUserStatusListener userStatusListener;
    final List<ImServer.GroupListener> groupListeners = new CopyOnWriteArrayList<ImServer.GroupListener>();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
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

    void deliver(final String groupId, final String sender, final Object message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ImServer.GroupListener listener : groupListeners) {
                    listener.onGroupMessage(groupId, sender, message);
                }
            }
        });
    }
}
