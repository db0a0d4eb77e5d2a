/*
 * Holds an int status and a PriceData with one msg string.
 */
package com.weltelix.kangzhidoctor.model;

public class ZiDingYiPriceManager {
	public int status;
	public PriceData data;
	
	public class PriceData{
		public String msg;
	}
}
