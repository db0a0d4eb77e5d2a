/*
 * Feeds CapitalEntity items to a list view, one item_name_list row per entry showing its name. A
 * row the list recycles through convertView is reused, and only its text is reset.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.application.entity.CapitalEntity;

import java.util.List;

/**
 * 省份列表：每行显示省名
 */
public class CapitalListAdapter extends BaseAdapter {
	private Context context;
	private List<CapitalEntity> datas;

	public CapitalListAdapter(Context context, List<CapitalEntity> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getItem or getView for an
		// entry.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids belong to places in the list, not to items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_name_list, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(datas.get(position).getName());
		return convertView;
	}
}
