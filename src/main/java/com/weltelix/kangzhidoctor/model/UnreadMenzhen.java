/*
 * Holds an int status and an int unread_num behind getters and setters; both read 0 until set.
 */
package com.weltelix.kangzhidoctor.model;

public class UnreadMenzhen {
	//"status":"1",
	//"unread_num":1 门诊消息未读数
	private int status;
	private int unread_num;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUnread_num() {
		return unread_num;
	}
	public void setUnread_num(int unread_num) {
		this.unread_num = unread_num;
	}
	
}
