/*
 * Shows a grid of time choices in which each cell's selected state comes from one character of the
 * flag string, where "1" means chosen. The constructor splits flag into single-character strings
 * in flagBoolean, one per cell. getView paints each cell from that list and attaches a click
 * listener that toggles the entry and repaints the cell at once. getListString joins the list back
 * into a string, so the caller reads the edited state when the user is done.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间适配器(九宫格)
 */
public class GridAdapter extends BaseAdapter {
	Context context;
	List<String> lt;
	private LayoutInflater mInflater;
	/**
	 * Holds one "0"/"1" string per cell, indexed by position; it is the state that clicks edit and
	 * that getListString reads.
	 */
	List<String> flagBoolean;
	private String flag;

	public GridAdapter(Context context, List<String> list, String flag) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		lt = list;
		this.flag = flag;
		flagBoolean = new ArrayList<String>();
		// For example, flag "101" gives ["1","0","1"]. flag must be at least as long as the list,
		// or flagBoolean.get(position) in getView throws IndexOutOfBoundsException.
		for (int i = 0; i < flag.length(); i++) {
			char charAt = flag.charAt(i);
			flagBoolean.add(String.valueOf(charAt));
		}
	}

	@Override
	public int getCount() {
		return lt.size();
	}

	@Override
	public Object getItem(int position) {
		return lt.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_choice_time, parent, false);
			holder = new ViewHolder();
			holder.tv_brandname = (TextView) view.findViewById(R.id.button);
			holder.tvImage=(ImageView) view.findViewById(cn.org.bjca.sdk.core.R.id.image);
			view.setTag(holder);
		}
		// The holder is read from the tag for both fresh and recycled views; it is final so that
		// the click listener below repaints this same cell.
		final ViewHolder finalHolder = (ViewHolder) view.getTag();
		finalHolder.tv_brandname.setText(lt.get(position));
		// Checked cells get blue text (#4792f0) and the checked drawable; all others get grey text
		// (#cacaca) and the disabled drawable.
		if ("1".equals(flagBoolean.get(position))) {
			finalHolder.tv_brandname.setTextColor(Color.parseColor("#4792f0"));
			finalHolder.tvImage.setImageResource(R.drawable.skyblue_platform_checked);
		} else {
			finalHolder.tv_brandname.setTextColor(Color.parseColor("#cacaca"));
			finalHolder.tvImage.setImageResource(R.drawable.skyblue_platform_checked_disabled);
		}
		// A new listener is set on every bind and replaces the old one, so a recycled view toggles
		// the position it currently shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only "0" turns into "1"; any other value, including a flag character other than
				// 0 or 1, becomes "0" on the first click.
				if ("0".equals(flagBoolean.get(position))) {
					flagBoolean.set(position, "1");
					finalHolder.tv_brandname.setTextColor(Color.parseColor("#4792f0"));
					finalHolder.tvImage.setImageResource(R.drawable.skyblue_platform_checked);
				} else {
					flagBoolean.set(position, "0");
					finalHolder.tv_brandname.setTextColor(Color.parseColor("#cacaca"));
					finalHolder.tvImage.setImageResource(R.drawable.skyblue_platform_checked_disabled);
				}
			}
		});
		return view;
	}

	/**
	 * adapter返回编辑的状态
	 */
	public String getListString() {
		// With ["1","0","0"] after some clicks this returns "100"; the length always matches flag,
		// because cells are only set and never added.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < flagBoolean.size(); i++) {
			builder.append(flagBoolean.get(i));
		}
		return builder.toString();
	}

	class ViewHolder {
		TextView tv_brandname;
		ImageView tvImage;
	}
}
