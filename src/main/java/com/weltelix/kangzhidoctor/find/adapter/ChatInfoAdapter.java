/*
 * Lists ChatTextInfoData entries with one item_office row each, reusing recycled rows through a
 * holder stored in the view's tag.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.bean.ChatTextInfoData;

import java.util.List;

public class ChatInfoAdapter extends BaseAdapter {
	List<ChatTextInfoData> text;
	private Context context;
	public ChatInfoAdapter(Context context,List<ChatTextInfoData> data) {
		this.context=context;
		this.text = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return text == null ? 0 : text.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHodler {
		TextView  office_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// A new row is inflated only when no recycled view is passed in; otherwise the holder kept
		// in its tag is reused, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_office, null);
			hodler = new ViewHodler();
			hodler.office_name = (TextView) convertView
					.findViewById(R.id.office_name);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		return convertView;
	}
}
