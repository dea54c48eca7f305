// Stand-in for the Tencent IM SDK (see TIMManager): told of the group messages others send.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
