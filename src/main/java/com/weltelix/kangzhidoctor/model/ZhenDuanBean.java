/*
 * Holds an int status and a list of plain strings as data.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class ZhenDuanBean {
	public int status;
	public List<String> data;
	/*{"status":"1","data":["a = +6.178x-5.107","b = +6.178x-5.107","c = +6.178x-5.107"]}*/
}
