/*
 * Pairs an array of ExchangeListDataExchanges with one ExchangeListDataUsers object; the two
 * fields are set independently, so either can be null while the other is present.
 */
package com.selmero.yuan.entity;

public class ExchangeListData {
    private ExchangeListDataExchanges[] exchanges;
    private ExchangeListDataUsers users;

    public ExchangeListDataExchanges[] getExchanges() {
        return exchanges;
    }

    public void setExchanges(ExchangeListDataExchanges[] exchanges) {
        this.exchanges = exchanges;
    }

    public ExchangeListDataUsers getUsers() {
        return users;
    }

    public void setUsers(ExchangeListDataUsers users) {
        this.users = users;
    }
}
