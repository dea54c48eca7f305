/*
 * Holds the RoomViewersDataUsers array by reference, so element changes show through getUsers; it
 * is null until set.
 */
package com.selmero.yuan.entity;

public class RoomViewersData {

    private RoomViewersDataUsers[] users;

    public RoomViewersDataUsers[] getUsers() {
        return users;
    }

    public void setUsers(RoomViewersDataUsers[] users) {
        this.users = users;
    }
}
