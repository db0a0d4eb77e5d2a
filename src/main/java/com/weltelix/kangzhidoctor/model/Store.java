/*
 * Holds one entry's question and answer names, titles and ids as strings, plus an int type.
 */
package com.weltelix.kangzhidoctor.model;

public class Store {
	public String qtitlename;
	public String qasktime;
	public String atitle;
	public String aname;
	public String qname;
	public String qid;
	public String aid;
	public int type;//type=5是图文，type=6是语音消息
	
}
