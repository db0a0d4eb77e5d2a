/*
 * Pairs a status string with one ZanOrShoucangData payload, whose only content is an id; getters
 * and setters read and write the public fields directly.
 */
package com.weltelix.kangzhidoctor.find.bean;

public class ZanOrShoucang {
	public String status;
	public ZanOrShoucangData data;
	public ZanOrShoucang(String status, ZanOrShoucangData data) {
		this.status = status;
		this.data = data;
	}
	public ZanOrShoucang() {
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public ZanOrShoucangData getData() {
		return data;
	}
	public void setData(ZanOrShoucangData data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "ZanOrShoucang [status=" + status + ", data=" + data + "]";
	}
	
}
