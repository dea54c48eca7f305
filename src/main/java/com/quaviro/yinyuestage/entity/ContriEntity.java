/*
 * Pairs a credits total with an order value, both long and 0 until set.
 */
package com.quaviro.yinyuestage.entity;

public class ContriEntity {
	private long credits;
	private long order;

	public long getCredits() {
		return credits;
	}

	public void setCredits(long credits) {
		this.credits = credits;
	}

	public long getOrder() {
		return order;
	}

	public void setOrder(long order) {
		this.order = order;
	}
}
