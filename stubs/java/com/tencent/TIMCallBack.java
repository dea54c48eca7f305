// Stand-in for the Tencent IM SDK (see TIMManager): the answer of a call that returns no value.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
