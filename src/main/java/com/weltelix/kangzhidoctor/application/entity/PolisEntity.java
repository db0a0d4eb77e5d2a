/*
 * Unlike IdNameEntity, its keys are cityid and cityname and both hold text. It therefore can't go
 * through NameListAdapter, and PolisListAdapter shows it instead.
 */
package com.weltelix.kangzhidoctor.application.entity;

/**
 * 城市（city?pid= 接口的 data 项：cityid、cityname）
 */
public class PolisEntity {
	private String cityid;
	private String cityname;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
