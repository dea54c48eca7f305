package com.selmero.yuan.live.control;

import com.selmero.yuan.YuanApp;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * The live control of the app: logs the user in to IM with the live sign the server gave and
 * keeps the state of the live room being created or closed.
 */
public class QavsdkControl {

    public interface LoginStateCallback {
        void onSuccess();

        void onFailed();
    }

    private final YuanApp mApp;
    private boolean mIsCreatingRoom;
    private boolean mIsClosingRoom;

    public QavsdkControl(YuanApp app) {
        mApp = app;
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

    public void setCreateRoomStatus(boolean creating) {
        mIsCreatingRoom = creating;
    }

    public void setCloseRoomStatus(boolean closing) {
        mIsClosingRoom = closing;
    }

    /** Ends the live context: no room is being created or closed any more. */
    public void stopContext() {
        mIsCreatingRoom = false;
        mIsClosingRoom = false;
    }
}
