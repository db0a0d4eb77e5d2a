/*
 * Pairs a status string with a single ResultId payload; the fields are public and also reachable
 * through getters and setters, which assign the given values as they are, with no checks.
 */
package com.weltelix.kangzhidoctor.find.bean;

public class Comment {
	public String status;
	public ResultId data;
	public Comment(String status, ResultId data) {
		this.status = status;
		this.data = data;
	}
	public Comment() {
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public ResultId getData() {
		return data;
	}
	public void setData(ResultId data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "Comment [status=" + status + ", data=" + data + "]";
	}
	
}
