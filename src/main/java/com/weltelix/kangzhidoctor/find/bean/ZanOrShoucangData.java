/*
 * Holds one id string, used as the payload of ZanOrShoucang.
 */
package com.weltelix.kangzhidoctor.find.bean;

public class ZanOrShoucangData {
	public String id;
}
