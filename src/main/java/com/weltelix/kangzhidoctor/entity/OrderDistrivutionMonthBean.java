/*
 * Holds one doctor's monthly reward figures as plain strings, filled field by field through
 * setters and read back through getters, with toString listing every field for logging. No field
 * is validated or converted, so amounts and counts stay exactly as the supplied text, and any
 * field that was never set is null.
 */
package com.weltelix.kangzhidoctor.entity;

public class OrderDistrivutionMonthBean {
	/**
	 * Identifier string with no format enforced; like every field here it starts as null and
	 * changes only through its setter.
	 */
	private String uid;
	/**日期 月份*/
	private String month;
	/**邀请奖励金额 */
	private String price;
	/**下单奖励金额 */
	private String orderprice;
	/**总下单数量 */
	private String orderpriceCount;
	/**取消下单数量 */
	private String refundCount;
	/**总邀请奖励*/
	private String inviteprice;
	/**总邀请数量 */
	private String invitepriceCount;
	/**提现记录 */
	private String withdrawscash;
	/**提现次数 */
	private String withdrawscashCount;
	/**认证类别 1\2*/
	private String authentication;
	/**上周总奖励金额 */
	private String cfFirstBenefit;
	/**创建时间 */
	private String createTime;
	/**修改时间 */
	private String updateTime;
	/**医生名字 */
	private String name;
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	/**
	 * Returns the stored reward text unchanged; a caller that needs a number must parse it, and a
	 * null or non-numeric value is not handled here.
	 */
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOrderprice() {
		return orderprice;
	}
	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}
	/**
	 * Counts are kept as text too, so adding or comparing them means parsing first.
	 */
	public String getOrderpriceCount() {
		return orderpriceCount;
	}
	public void setOrderpriceCount(String orderpriceCount) {
		this.orderpriceCount = orderpriceCount;
	}
	public String getRefundCount() {
		return refundCount;
	}
	public void setRefundCount(String refundCount) {
		this.refundCount = refundCount;
	}
	public String getInviteprice() {
		return inviteprice;
	}
	public void setInviteprice(String inviteprice) {
		this.inviteprice = inviteprice;
	}
	public String getInvitepriceCount() {
		return invitepriceCount;
	}
	public void setInvitepriceCount(String invitepriceCount) {
		this.invitepriceCount = invitepriceCount;
	}
	public String getWithdrawscash() {
		return withdrawscash;
	}
	public void setWithdrawscash(String withdrawscash) {
		this.withdrawscash = withdrawscash;
	}
	public String getWithdrawscashCount() {
		return withdrawscashCount;
	}
	public void setWithdrawscashCount(String withdrawscashCount) {
		this.withdrawscashCount = withdrawscashCount;
	}
	/**
	 * Returns whatever category text was stored; the values 1 and 2 noted on the field are not
	 * enforced, so any string, including null, can come back.
	 */
	public String getAuthentication() {
		return authentication;
	}
	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}
	public String getCfFirstBenefit() {
		return cfFirstBenefit;
	}
	public void setCfFirstBenefit(String cfFirstBenefit) {
		this.cfFirstBenefit = cfFirstBenefit;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		// Builds a single-line dump that wraps each value in single quotes, so an unset field
		// prints as 'null' and cannot be told apart from the literal text null.
		return "OrderDistrivutionMonthBean{" +
				"uid='" + uid + '\'' +
				", month='" + month + '\'' +
				", price='" + price + '\'' +
				", orderprice='" + orderprice + '\'' +
				", orderpriceCount='" + orderpriceCount + '\'' +
				", refundCount='" + refundCount + '\'' +
				", inviteprice='" + inviteprice + '\'' +
				", invitepriceCount='" + invitepriceCount + '\'' +
				", withdrawscash='" + withdrawscash + '\'' +
				", withdrawscashCount='" + withdrawscashCount + '\'' +
				", authentication='" + authentication + '\'' +
				", cfFirstBenefit='" + cfFirstBenefit + '\'' +
				", createTime='" + createTime + '\'' +
				", updateTime='" + updateTime + '\'' +
				", name='" + name + '\'' +
				'}';
	}
}
