/*
 * Holds a room's int id and its title, read and written only through the getters and setters.
 */
package com.selmero.yuan.entity;

public class CreateRoomData {
    private int roomId;
    private String title;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
