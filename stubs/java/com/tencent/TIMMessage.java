// Stand-in for the Tencent IM SDK (see TIMManager): a message, a list of elements with its sender
// and conversation once sent or received.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    private String sender;
    private TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    TIMMessage receivedAs(String sender, TIMConversation conversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.sender = sender;
        copy.conversation = conversation;
        return copy;
    }
}
