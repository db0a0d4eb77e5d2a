/*
 * Unlike the other beans, it has a setter for every field, so an instance can be built or edited
 * locally; province and city hold string ids, not names.
 */
package com.weltelix.kangzhidoctor.model;

/**
 * 医院：id、名称、所在省份和城市的 id
 */
public class Hospital {
	private String id;
	private String name;
	private String province;
	private String city;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
