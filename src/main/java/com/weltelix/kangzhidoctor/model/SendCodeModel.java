/*
 * Holds an int status, a msg string and a SendCodedata with bid and code.
 */
package com.weltelix.kangzhidoctor.model;

public class SendCodeModel {
	public int status;
	public String msg;
	public SendCodedata data;
	
	public class SendCodedata{
		public String bid;
		public String code;
	}
	
}
