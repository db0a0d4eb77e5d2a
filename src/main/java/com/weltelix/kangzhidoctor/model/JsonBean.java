/*
 * Holds a reply with a text status and a DataBean payload.
 */
package com.weltelix.kangzhidoctor.model;

public class JsonBean {
	public String status;
	public DataBean data;
	/*{"status":"1","data":{"context":"初步诊断：热痹 \r\n诊断依据：根据现有资料推算的\r\n开具小方：桂枝汤加减\r\n开具原因：用药剂法治之\r\n"}}*/
}
