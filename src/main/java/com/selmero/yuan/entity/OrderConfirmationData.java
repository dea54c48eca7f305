/*
 * Pairs an OrderConfirmationDataUsers object with an OrderConfirmationDataTrade object; each is
 * set on its own, so either may be null while the other is present.
 */
package com.selmero.yuan.entity;

public class OrderConfirmationData {
	private OrderConfirmationDataUsers users;

	private OrderConfirmationDataTrade trade;

	public OrderConfirmationDataUsers getUsers() {
		return users;
	}

	public void setUsers(OrderConfirmationDataUsers users) {
		this.users = users;
	}

	public OrderConfirmationDataTrade getTrade() {
		return trade;
	}

	public void setTrade(OrderConfirmationDataTrade trade) {
		this.trade = trade;
	}

}
