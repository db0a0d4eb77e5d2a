/*
 * A NameListAdapter limited to DepartmentEntity items. It adds no behaviour, so each row shows the
 * entry's name.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;

import com.weltelix.kangzhidoctor.application.entity.DepartmentEntity;

import java.util.List;

/**
 * 科室列表
 */
public class DepartmentAdapter extends NameListAdapter {

	public DepartmentAdapter(Context context, List<DepartmentEntity> datas) {
		super(context, datas);
	}
}
