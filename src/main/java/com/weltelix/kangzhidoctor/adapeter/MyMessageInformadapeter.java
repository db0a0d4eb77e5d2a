/*
 * Fills a list with 100 identical rows inflated from my_mages_patient_adapter, and no data is
 * bound to them. Each getView call inflates a fresh view and ignores convertView. getItem returns
 * the position itself.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvevio.skin.doctor.R;

public class MyMessageInformadapeter extends BaseAdapter {
	private Context context;

	public MyMessageInformadapeter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is fixed at 100 and does not depend on any data.
		return 100;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return View.inflate(context, R.layout.my_mages_patient_adapter, null);
	}

}
