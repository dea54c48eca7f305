/*
 * Holds a user's income and credits; credits is a long while income is an int, both 0 until set.
 */
package com.selmero.yuan.entity;

public class ExchangeListDataUsers {
    private int income;
    private long credits;

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public long getCredits() {
        return credits;
    }

    public void setCredits(long credits) {
        this.credits = credits;
    }
}
