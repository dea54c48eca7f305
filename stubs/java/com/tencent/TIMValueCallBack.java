// Stand-in for the Tencent IM SDK (see TIMManager): the answer of a call that returns a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
