/*
 * Holds a flag and four int counters, liveTime, totalLike, receCredits and totalView, which
 * default to false and 0, so an unset value cannot be told apart from a real zero.
 */
package com.selmero.yuan.entity;

public class CloseRoomDataInfo {

	private boolean isFollow;
	
	private int liveTime;
	
	private int totalLike;
	
	private int receCredits;
	
	private int totalView;

	/**
	 * Named getIsFollow rather than isFollow, so under JavaBeans naming the property reads as
	 * isFollow.
	 */
	public boolean getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public int getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(int liveTime) {
		this.liveTime = liveTime;
	}

	public int getTotalLike() {
		return totalLike;
	}

	public void setTotalLike(int totalLike) {
		this.totalLike = totalLike;
	}

	public int getReceCredits() {
		return receCredits;
	}

	public void setReceCredits(int receCredits) {
		this.receCredits = receCredits;
	}

	public int getTotalView() {
		return totalView;
	}

	public void setTotalView(int totalView) {
		this.totalView = totalView;
	}
}
