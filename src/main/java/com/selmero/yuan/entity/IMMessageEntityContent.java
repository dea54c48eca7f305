/*
 * Holds the fields of one message: a numeric type, the sender's id, name, avatar, level and artist
 * flag, the text, a heart color, and a gift id and name. Each field keeps its Java default until
 * set: 0, false or null.
 */
package com.selmero.yuan.entity;

public class IMMessageEntityContent {
    /**
     * The kind of message as a number; this class gives the values no meaning.
     */
    private int type;
    /**
     * Kept as text, while ResultDataRecommandEvent holds its user id as a long.
     */
    private String userId;
    private String userName;
    private String avatar;
    /**
     * The level is text here, not a number.
     */
    private String level;
    private boolean artist;
    private String content;
    private int heartColor;
    /**
     * The gift id stays 0 and giftName null when nothing sets them.
     */
    private int giftId;
    private String giftName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isArtist() {
        return artist;
    }

    public void setArtist(boolean artist) {
        this.artist = artist;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHeartColor() {
        return heartColor;
    }

    public void setHeartColor(int heartColor) {
        this.heartColor = heartColor;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
