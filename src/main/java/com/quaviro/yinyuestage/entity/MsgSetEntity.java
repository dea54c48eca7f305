/*
 * Holds three on-off settings, followMe, followLive and OfflineGift, each false until set.
 */
package com.quaviro.yinyuestage.entity;

public class MsgSetEntity{
    private boolean followMe;
    private boolean followLive;
    /**
     * Accessed through isOfflineGift and setOfflineGift; the setter can assign without this
     * because its parameter name differs from the field only in case.
     */
    private boolean OfflineGift;

    public boolean isFollowMe() {
        return followMe;
    }

    public void setFollowMe(boolean followMe) {
        this.followMe = followMe;
    }

    public boolean isFollowLive() {
        return followLive;
    }

    public void setFollowLive(boolean followLive) {
        this.followLive = followLive;
    }

    public boolean isOfflineGift() {
        return OfflineGift;
    }

    public void setOfflineGift(boolean offlineGift) {
        OfflineGift = offlineGift;
    }
}
