/*
 * Holds an int status and a ZiXunModel with time and msg strings.
 */
package com.weltelix.kangzhidoctor.model;

public class ZiXunTimeModel {
	public int status;
	public ZiXunModel data;
	public class ZiXunModel{
		public String time;
		public String msg;
	}
}
