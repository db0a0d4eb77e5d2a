/*
 * Extends BaseMd over a List of HistoryModel and adds count, group_id and is_finished, all kept as
 * Strings with getters and setters.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class TreatHistoryModel<T> extends BaseMd<List<HistoryModel>> {
	/**
	 * Package-private, so only code in this package or the accessors below can reach them
	 * directly.
	 */
	String count;
	String group_id;
	String is_finished;

	public String getIs_finished() {
		return is_finished;
	}

	public void setIs_finished(String is_finished) {
		this.is_finished = is_finished;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
