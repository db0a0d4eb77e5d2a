/*
 * Holds an integer status plus url, msg and id strings, with no nested payload.
 */
package com.weltelix.kangzhidoctor.model;

public class AnswersPicModel {
	public int status;
	public String url;
	public String msg;
	public String id;
}
