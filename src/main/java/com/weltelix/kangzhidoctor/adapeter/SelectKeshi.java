/*
 * Adapter that lists Hospital entries by name, one text view per row, recycling rows through a
 * ViewHolder tag.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.Hospital;

import java.util.List;

public class SelectKeshi extends BaseAdapter {
	private Context context;
	List<Hospital> datas;
	
	/**
	 * This constructor leaves context and datas null, so getCount returns 0 and no row is ever
	 * built.
	 */
	public SelectKeshi() {
		super();
	}

	public SelectKeshi(Context context, List<Hospital> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	private LayoutInflater inflater;  
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		if(datas!=null && datas.size()>0){
			return datas.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the Hospital object at that position, not the position itself.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.item_pop, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is set on every bind, so a recycled row always shows the current entry.
		holder.tv_name.setText(datas.get(position).getName());
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_name;
	}
}
