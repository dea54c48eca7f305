/*
 * Wraps one IMMessageEntityContent, which stays null until set.
 */
package com.selmero.yuan.entity;

public class IMMessageEntity {
    private IMMessageEntityContent content;

    public IMMessageEntityContent getContent() {
        return content;
    }

    public void setContent(IMMessageEntityContent content) {
        this.content = content;
    }
}
