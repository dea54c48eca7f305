/*
 * One comment line: who sent it, its text and the sender's avatar, all set by the constructor.
 */
package com.selmero.yuan.entity;

public class Bullet {
    public String userName;
    public String content;
    public String avatar;

    public Bullet(String userName, String content, String avatar) {
        this.userName = userName;
        this.content = content;
        this.avatar = avatar;
    }
}
