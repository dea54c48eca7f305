/*
 * Holds one count, 0 until set, behind a getter and setter.
 */
package com.selmero.yuan.entity;

public class FreeGiftData {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
