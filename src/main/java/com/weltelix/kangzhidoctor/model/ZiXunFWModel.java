package com.weltelix.kangzhidoctor.model;

/**
 * Data is plain text, not an object, per the sample reply.
 */
public class ZiXunFWModel {
	public int status;
	public String data;
	/*{
		status: 1,
		data: "骨科 副主任医师 nidsskdsd"
	}*/
}
