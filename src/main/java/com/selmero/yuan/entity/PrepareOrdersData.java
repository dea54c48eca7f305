/*
 * Pairs one PrepareOrdersDataOrders object with one PrepareOrdersDataRequests object; they are set
 * independently, held by reference, and null until their setters run.
 */
package com.selmero.yuan.entity;

// 订单准备接口返回结果
public class PrepareOrdersData {
	private PrepareOrdersDataOrders orders;

	private PrepareOrdersDataRequests requests;

	public PrepareOrdersDataOrders getOrders() {
		return orders;
	}

	public void setOrders(PrepareOrdersDataOrders orders) {
		this.orders = orders;
	}

	public PrepareOrdersDataRequests getRequests() {
		return requests;
	}

	public void setRequests(PrepareOrdersDataRequests requests) {
		this.requests = requests;
	}
}
