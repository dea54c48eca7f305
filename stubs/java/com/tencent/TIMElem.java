// Stand-in for the Tencent IM SDK (see TIMManager): one part of a message.
package com.tencent;

public abstract class TIMElem {
}
