/*
 * Holds status and one SendImagData; only that inner class implements Serializable, not the outer
 * one.
 */
package com.weltelix.kangzhidoctor.model;

import java.io.Serializable;

public class SendPictureModel {
	public int status;
	public SendImagData data;
	
	public class SendImagData implements Serializable{
		public String msg;
		public String url;
	}
}
