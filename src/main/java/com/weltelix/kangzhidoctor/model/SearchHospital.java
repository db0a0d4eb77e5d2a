/*
 * A standalone envelope, not a BaseMd, whose data is a list of Hospital entries.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

/**
 * 搜索医院 searchHospital 接口的返回：{"status": …, "data": [医院…]}
 */
public class SearchHospital {
	private int status;
	private List<Hospital> data;

	public int getStatus() {
		return status;
	}

	public List<Hospital> getData() {
		return data;
	}
}
