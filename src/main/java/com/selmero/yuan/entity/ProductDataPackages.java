/*
 * One package with an id, a price and a credits count, all int fields that stay 0 until set.
 */
package com.selmero.yuan.entity;

public class ProductDataPackages {
    private int id;
    private int price;
    private int credits;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }
}
