/*
 * Each field name must match its JSON key exactly, see_time included. There are no setters, and a
 * key missing from the reply leaves its getter returning null.
 */
package com.weltelix.kangzhidoctor.application.entity;

/**
 * 已处理的预约（由 Gson 按字段填入）：患者、科室、就诊时间、电话和状态
 */
public class YuYueDisposeEntity {
	private String username;
	private String office;
	private String see_time;
	private String tel;
	private String status;

	public String getUsername() {
		return username;
	}

	public String getOffice() {
		return office;
	}

	public String getSee_time() {
		return see_time;
	}

	public String getTel() {
		return tel;
	}

	public String getStatus() {
		return status;
	}
}
