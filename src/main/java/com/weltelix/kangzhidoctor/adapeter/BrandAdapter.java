/*
 * Adds nothing to NameListAdapter. It only narrows the list to HospitalEntity items, and each row
 * shows getName().
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;

import com.weltelix.kangzhidoctor.application.entity.HospitalEntity;

import java.util.List;

/**
 * 省份列表
 */
public class BrandAdapter extends NameListAdapter {

	public BrandAdapter(Context context, List<HospitalEntity> datas) {
		super(context, datas);
	}
}
