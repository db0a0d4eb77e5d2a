/*
 * Has no setters or constructor, so only reflection-based parsing fills it. Every field, including
 * price and payTime, is kept as text.
 */
package com.weltelix.kangzhidoctor.entity;

/**
 * One entry of a doctor's daily order distribution list.
 */
public class OrderDistributionDayBean {
	private String type;
	private String ordersn;
	private String price;
	private String payTime;

	public String getType() {
		return type;
	}
	public String getOrdersn() {
		return ordersn;
	}
	public String getPrice() {
		return price;
	}
	public String getPayTime() {
		return payTime;
	}
}
