// Stand-in for the Tencent IM SDK (see TIMManager): the kind of a conversation; rooms talk in groups.
package com.tencent;

public enum TIMConversationType {
    Group
}
