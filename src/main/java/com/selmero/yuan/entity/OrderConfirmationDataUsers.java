/*
 * Holds one long credits value, 0 until set, behind a getter and setter.
 */
package com.selmero.yuan.entity;

public class OrderConfirmationDataUsers {
    private long credits;

    public long getCredits() {
        return credits;
    }

    public void setCredits(long credits) {
        this.credits = credits;
    }
}
