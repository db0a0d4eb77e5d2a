/*
 * Serializable bean holding four touxiang and thumb string pairs, the unsuffixed pair followed by
 * pairs numbered 1 to 3, each exposed through plain getters and setters.
 */
package com.weltelix.kangzhidoctor.application.entity;

import java.io.Serializable;

public class perfectLicenseEntity implements Serializable{
	
	/**
	 * Each touxiang field pairs with the thumb field of the same suffix; only naming and
	 * constructor order link them.
	 */
	String touxiang;
	String thumb;
	String touxiang1;
	String thumb1;
	String touxiang2;
	String thumb2;
	String touxiang3;
	String thumb3;
	
	/**
	 * Parameters alternate touxiang then thumb for the suffixes none, 1, 2 and 3, so swapping two
	 * adjacent arguments still compiles but stores the values in the wrong fields.
	 */
	public perfectLicenseEntity(String touxiang, String thumb,
			String touxiang1, String thumb1, String touxiang2, String thumb2,
			String touxiang3, String thumb3) {
		super();
		this.touxiang = touxiang;
		this.thumb = thumb;
		this.touxiang1 = touxiang1;
		this.thumb1 = thumb1;
		this.touxiang2 = touxiang2;
		this.thumb2 = thumb2;
		this.touxiang3 = touxiang3;
		this.thumb3 = thumb3;
	}
	
	/**
	 * Leaves every field null until a setter runs.
	 */
	public perfectLicenseEntity() {
		super();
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
	public String getTouxiang1() {
		return touxiang1;
	}
	public void setTouxiang1(String touxiang1) {
		this.touxiang1 = touxiang1;
	}
	public String getThumb1() {
		return thumb1;
	}
	public void setThumb1(String thumb1) {
		this.thumb1 = thumb1;
	}
	public String getTouxiang2() {
		return touxiang2;
	}
	public void setTouxiang2(String touxiang2) {
		this.touxiang2 = touxiang2;
	}
	public String getThumb2() {
		return thumb2;
	}
	public void setThumb2(String thumb2) {
		this.thumb2 = thumb2;
	}
	public String getTouxiang3() {
		return touxiang3;
	}
	public void setTouxiang3(String touxiang3) {
		this.touxiang3 = touxiang3;
	}
	public String getThumb3() {
		return thumb3;
	}
	public void setThumb3(String thumb3) {
		this.thumb3 = thumb3;
	}
	
	

}
