/*
 * Describes one exchange entry with four int fields, income, award, credits and exchangeId; no
 * arithmetic links them, so none is derived from another, and each defaults to 0 until its setter
 * runs.
 */
package com.selmero.yuan.entity;

public class ExchangeListDataExchanges {
    private int income;
    private int award;
    private int credits;
    private int  exchangeId;

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(int exchangeId) {
        this.exchangeId = exchangeId;
    }
}
