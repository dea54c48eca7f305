/*
 * Groups three long figures, liveDay, liveTime and receIncome, each 0 until set; no unit is fixed
 * here.
 */
package com.quaviro.yinyuestage.entity;

public class MonthEntity {
	private long liveDay;
	private long liveTime;
	private long receIncome;

	public long getLiveDay() {
		return liveDay;
	}

	public void setLiveDay(long liveDay) {
		this.liveDay = liveDay;
	}

	public long getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(long liveTime) {
		this.liveTime = liveTime;
	}

	public long getReceIncome() {
		return receIncome;
	}

	public void setReceIncome(long receIncome) {
		this.receIncome = receIncome;
	}
}
