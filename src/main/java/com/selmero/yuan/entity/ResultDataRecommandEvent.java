/*
 * Holds one entry: a type text, the ids of its room, video, user and group, a title, the user's
 * nickname and head image, a cover image, a view total and a maxId. Each field has a getter and
 * setter and keeps its Java default until set.
 */
package com.selmero.yuan.entity;

public class ResultDataRecommandEvent {
    private String type;
    /**
     * roomId is an int, while videoId, userId, totalView and maxId are long.
     */
    private int roomId;
    private long videoId;
    private long userId;
    /**
     * The group id is text, unlike the numeric ids beside it.
     */
    private String imGroupId;
    private String title;
    private String nickname;
    private String headImgUrl;
    private String coverImgUrl;
    private long totalView;
    /**
     * Stored as given; this class does not compare or use it.
     */
    private long maxId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public long getTotalView() {
        return totalView;
    }

    public void setTotalView(long totalView) {
        this.totalView = totalView;
    }

    public long getMaxId() {
        return maxId;
    }

    public void setMaxId(long maxId) {
        this.maxId = maxId;
    }
}
