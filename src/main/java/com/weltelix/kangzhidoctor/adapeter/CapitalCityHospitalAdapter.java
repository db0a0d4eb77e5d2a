/*
 * Adds nothing to NameListAdapter. The constructor only fixes the item type to
 * CapitalCityHospitalEntity, and each row shows that entry's getName().
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;

import com.weltelix.kangzhidoctor.application.entity.CapitalCityHospitalEntity;

import java.util.List;

/**
 * 医院列表
 */
public class CapitalCityHospitalAdapter extends NameListAdapter {

	public CapitalCityHospitalAdapter(Context context, List<CapitalCityHospitalEntity> datas) {
		super(context, datas);
	}
}
