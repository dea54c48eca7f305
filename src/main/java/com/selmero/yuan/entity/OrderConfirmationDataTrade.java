/*
 * Holds an orderNo string and a tradeResult flag; the flag defaults to false, so an unset instance
 * reads the same as an explicit false.
 */
package com.selmero.yuan.entity;

public class OrderConfirmationDataTrade {
	private String orderNo;

	private boolean tradeResult;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public boolean getTradeResult() {
		return tradeResult;
	}

	public void setTradeResult(boolean tradeResult) {
		this.tradeResult = tradeResult;
	}
}
