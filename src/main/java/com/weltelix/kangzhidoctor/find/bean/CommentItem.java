/*
 * Pairs a status string with one CommentItemData record; the setters store the given references as
 * they are, and toString shows the record through that record's own toString.
 */
package com.weltelix.kangzhidoctor.find.bean;

public class CommentItem {
	public String status;
	public CommentItemData data;
	public CommentItem(String status, CommentItemData data) {
		this.status = status;
		this.data = data;
	}
	public CommentItem() {
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public CommentItemData getData() {
		return data;
	}
	public void setData(CommentItemData data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "CommentItem [status=" + status + ", data=" + data + "]";
	}
	
}
