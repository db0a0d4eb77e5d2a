/*
 * Lists patient appointments, one row per YuYueDisposeEntity, showing name, office, visit time and
 * phone. Each getView call inflates my_patient_appoint_all_1_adapter afresh and builds a new
 * ViewHolder, so convertView is never reused. The second button is given the status text and made
 * visible only when the status equals 已完成. In every other case that button stays as the layout
 * inflated it.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.application.entity.YuYueDisposeEntity;

import java.util.List;

public class PatientAppointDisposeAdapter extends BaseAdapter {
	private Context context;
	List<YuYueDisposeEntity> list;

	public PatientAppointDisposeAdapter(Context context,
			List<YuYueDisposeEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context,
				R.layout.my_patient_appoint_all_1_adapter, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_username = (TextView) view
				.findViewById(R.id.subscribe_ren_yuyue);
		viewHolder.tv_office = (TextView) view
				.findViewById(R.id.patient_infirmary_name_tv);
		viewHolder.tv_see_time = (TextView) view
				.findViewById(R.id.time_shijiang_tv);
		viewHolder.tv_status1 = (Button) view
				.findViewById(R.id.patient_affirm_bt1);
		viewHolder.tv_status2 = (Button) view
				.findViewById(R.id.patient_affirm_bt2);
		viewHolder.tv_phone = (TextView) view
				.findViewById(R.id.time_shouji_tv_view);

		// The holder is stored as the tag and read straight back; because the view is new each
		// time, holder is the same object as viewHolder.
		view.setTag(viewHolder);
		ViewHolder holder = (ViewHolder) view.getTag();

		holder.tv_username.setText(list.get(position).getUsername());
		holder.tv_office.setText(list.get(position).getOffice());
		holder.tv_see_time.setText(list.get(position).getSee_time());

		holder.tv_phone.setText(list.get(position).getTel());
		String status = list.get(position).getStatus();
		// The status must match 已完成 exactly, and any other value, including null, leaves
		// tv_status2 untouched. No earlier row's state needs clearing, because the view was just
		// inflated.
		if ("已完成".equals(status)) {
			holder.tv_status2.setText(status);
			holder.tv_status2.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Groups the looked-up row views for the binding code in getView.
	 */
	class ViewHolder {
		TextView tv_username, tv_office;
		TextView tv_see_time;
		Button tv_status1, tv_status2;
		TextView tv_phone;
	}
}
