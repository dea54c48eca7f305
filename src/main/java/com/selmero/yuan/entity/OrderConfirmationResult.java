/*
 * Adds an OrderConfirmationData payload to Result; getData returns null until setData runs.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class OrderConfirmationResult extends Result {
	private OrderConfirmationData data;

	public OrderConfirmationData getData() {
		return data;
	}

	public void setData(OrderConfirmationData data) {
		this.data = data;
	}
}
