/*
 * Wraps one ExchangDataUsers object, held by reference and null until setUsers runs.
 */
package com.selmero.yuan.entity;

public class ExchangeData {

    private ExchangDataUsers users;

    public ExchangDataUsers getUsers() {
        return users;
    }

    public void setUsers(ExchangDataUsers users) {
        this.users = users;
    }
}
