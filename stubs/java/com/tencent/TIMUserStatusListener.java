// Stand-in for the Tencent IM SDK (see TIMManager): told when this client's login is taken over
// by a login of the same identifier elsewhere.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();
}
