/*
 * Pairs an order number with a state string as a plain mutable holder. The no-argument constructor
 * leaves both fields null.
 */
package com.app.model;

public class MMOrders {

	private String orderNo;
	private String mmState;

	public MMOrders() {
		super();
	}

	public MMOrders(String orderNo, String mmState) {
		this.orderNo = orderNo;
		this.mmState = mmState;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMmState() {
		return mmState;
	}

	public void setMmState(String mmState) {
		this.mmState = mmState;
	}

}
