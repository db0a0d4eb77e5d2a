/*
 * Its subclasses add nothing and only give each list its own type, so a list of any of them fits
 * NameListAdapter.
 */
package com.weltelix.kangzhidoctor.application.entity;

/**
 * 列表选项：服务器返回的 {"id": 整数, "name": 名称}，省份、城市、医院、科室、职称都是这种形状
 */
public class IdNameEntity {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
