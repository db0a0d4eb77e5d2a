/*
 * Keeps id as a String, unlike the int id of IdNameEntity, so it is listed by CapitalListAdapter
 * rather than NameListAdapter.
 */
package com.weltelix.kangzhidoctor.application.entity;

/**
 * 省份（province 接口的 data 项：id、name）
 */
public class CapitalEntity {
	private String id;
	private String name;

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
}
