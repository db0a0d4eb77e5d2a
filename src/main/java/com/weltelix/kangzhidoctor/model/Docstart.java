/*
 * A standalone envelope, not based on BaseMd; its only payload value is the message text in
 * DataBean.
 */
package com.weltelix.kangzhidoctor.model;

/**
 * 启动页 docstart 接口的返回
 */
public class Docstart {
	private int status;
	private DataBean data;

	public int getStatus() {
		return status;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String msg;

		public String getMsg() {
			return msg;
		}
	}
}
