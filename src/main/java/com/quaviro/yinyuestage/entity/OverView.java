/*
 * Wraps a single MonthEntity under month, null until set.
 */
package com.quaviro.yinyuestage.entity;

public class OverView{
	private MonthEntity month;

	public MonthEntity getMonth() {
		return month;
	}

	public void setMonth(MonthEntity month) {
		this.month = month;
	}
}
