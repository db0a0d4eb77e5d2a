/*
 * Holds an int status and a SendMsgData with an int type and three long ids.
 */
package com.weltelix.kangzhidoctor.model;

public class SendMsgModel {
	public int status;
	public SendMsgData data;
	
	public class SendMsgData{
		//1=>问题 2=>回复  3=>追问  4=>追答
		public int type;
		public long answer_ask_id;
		public long answer_id;
		public long aid;
	}
}
