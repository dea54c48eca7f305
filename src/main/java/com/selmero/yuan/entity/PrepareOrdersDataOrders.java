/*
 * Holds an order's number, total fee, subject, body, notify link and pay info, each behind a
 * getter and setter and kept as given.
 */
package com.selmero.yuan.entity;

public class PrepareOrdersDataOrders {
    private String orderNo;
    /**
     * The fee is an int and 0 until set; this class fixes no unit for it.
     */
    private int totalFee;
    private String subject;
    private String body;
    private String notifyUrl;
    /**
     * One text field, stored and returned unchanged; nothing here builds or checks it.
     */
    private String payInfo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
