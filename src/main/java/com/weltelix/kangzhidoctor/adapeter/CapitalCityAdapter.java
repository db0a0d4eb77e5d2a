/*
 * Adds nothing to NameListAdapter. It only narrows the list to CapitalCityEntity items, and each
 * row shows the entry's getName().
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;

import com.weltelix.kangzhidoctor.application.entity.CapitalCityEntity;

import java.util.List;

/**
 * 城市列表
 */
public class CapitalCityAdapter extends NameListAdapter {

	public CapitalCityAdapter(Context context, List<CapitalCityEntity> datas) {
		super(context, datas);
	}
}
