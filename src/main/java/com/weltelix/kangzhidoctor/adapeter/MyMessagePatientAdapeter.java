/*
 * Shows one row per string in the given list. The string goes into the tv3_my_mages_friend_weizi
 * text view, and the current date and time go into the time view. getView inflates a new row and
 * looks up its views on every call, so convertView is never reused. list must be non-null, because
 * getCount calls size on it directly.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMessagePatientAdapeter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public MyMessagePatientAdapeter(Context context, List<String> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.my_mages_patient_adapter,
				null);
		CircleImageView circleImageView = (CircleImageView) view
				.findViewById(R.id.my_mages_patient_friend_circleimag_iv);
		TextView name = (TextView) view
				.findViewById(R.id.tv1_my_mages_patient_friend_Name);
		TextView time = (TextView) view
				.findViewById(R.id.tv2_my_mages_patient_time);
		TextView dizi = (TextView) view
				.findViewById(R.id.tv3_my_mages_friend_weizi);
		// The time shown is the moment the row was bound, not a value from the list. It has two
		// spaces before the hour and ends with the day-of-week name from E in the default locale.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd  HH:mm:ss E");
		Date date = new Date();
		String strdate = format.format(date);
		time.setText(strdate);
		String string = list.get(position);
		dizi.setText(string);
		return view;
	}
}
