/*
 * Carries nothing but an int status field.
 */
package com.weltelix.kangzhidoctor.model;

public class SendPrescriptionModel {

	//这里没有数据直接有status的方便进行一般处理
	public int status;
}
