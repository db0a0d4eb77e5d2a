/*
 * Serializable bean carrying a status string plus touxiang and thumb strings, filled through the
 * full constructor or the setters and read back through the getters.
 */
package com.weltelix.kangzhidoctor.application.entity;

import java.io.Serializable;

public class perfectHeadEntity implements Serializable{

	String status;
	String touxiang;
	String thumb;
	
	/**
	 * Arguments are stored in the order status, touxiang, thumb.
	 */
	public perfectHeadEntity(String status, String touxiang, String thumb) {
		super();
		this.status = status;
		this.touxiang = touxiang;
		this.thumb = thumb;
	}
	
	public perfectHeadEntity() {
		super();
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTouxiang() {
		return touxiang;
	}
	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	
	
}
