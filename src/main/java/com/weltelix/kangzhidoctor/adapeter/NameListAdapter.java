/*
 * Shows any list of IdNameEntity subclasses, one item_name_list row per entry with its name. That
 * is why the other name adapters only subclass it and pass their list through.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.application.entity.IdNameEntity;

import java.util.List;

/**
 * 选择列表（省份、城市、医院、科室、职称）：每行显示一项的名称
 */
public class NameListAdapter extends BaseAdapter {
	private Context context;
	private List<? extends IdNameEntity> datas;

	public NameListAdapter(Context context, List<? extends IdNameEntity> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are never asked for an entry.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and its text overwritten, so no name from the row's previous
		// item is left behind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_name_list, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
		tvName.setText(datas.get(position).getName());
		return convertView;
	}
}
