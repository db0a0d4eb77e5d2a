/*
 * Lists history order categories (HistoryType.Type) with a name, a count and an icon chosen by the
 * category id. A single isOpen flag fixed at construction switches every row between an active
 * look (dark name, visible count, icons with suffix 2) and an inactive look (grey name, count
 * hidden, icons with suffix 1). Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.weltelix.kangzhidoctor.wenzhen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.HistoryType.Type;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderAdapter extends BaseAdapter {
	private List<Type> datas;
	private final Context context;
	/**
	 * Applies to every row alike; true selects the active colours and icons, false the greyed
	 * ones.
	 */
	private boolean isOpen = true;

	public HistoryOrderAdapter(Context context, List<Type> datas, boolean isOpen) {
		super();
		this.context = context;
		this.datas = datas;
		this.isOpen = isOpen;
	}

	@Override
	public int getCount() {
		// A null or empty list both count as 0 rows.
		return datas != null && datas.size() > 0 ? datas.size() : 0;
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
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_wenzhen_history_order,
					null);
			holder.tv_name = (TextView) view.findViewById(R.id.name_text);
			holder.tv_count = (TextView) view.findViewById(R.id.service_count);
			holder.im_icon = (ImageView) view.findViewById(R.id.iv_image);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		Type type = datas.get(position);
		// Both branches set the count's visibility and text, so a recycled row never keeps the
		// count from its previous category.
		if(isOpen){
			holder.tv_name.setTextColor(Color.parseColor("#333333"));
			holder.tv_count.setTextColor(Color.parseColor("#808080"));
			holder.tv_count.setVisibility(View.VISIBLE);
			holder.tv_count.setText(type.num);
		}else{
			holder.tv_name.setTextColor(Color.parseColor("#999999"));
			holder.tv_count.setVisibility(View.GONE);
			holder.tv_count.setText("");
		}
		// Ids "1" to "8" each select a drawable pair, using the variant ending in 2 when open and
		// 1 when closed; any other id sets no image, so a recycled row keeps its previous icon.
		if("1".equals(type.id)){
			if(isOpen){
				holder.im_icon.setImageResource(R.drawable.history_order_tuwen2);
			}else{
				holder.im_icon.setImageResource(R.drawable.history_order_tuwen1);
			}
		}else if("2".equals(type.id)){
			if(isOpen){
				holder.im_icon.setImageResource(R.drawable.history_order_dianhua2);
			}else{
				holder.im_icon.setImageResource(R.drawable.history_order_dianhua1);
			}
		}else if("3".equals(type.id)){
			if(isOpen){
				holder.im_icon.setImageResource(R.drawable.history_order_yisheng2);
			}else{
				holder.im_icon.setImageResource(R.drawable.history_order_yisheng1);
			}
		}else if("4".equals(type.id)){
			if(isOpen){
				holder.im_icon.setImageResource(R.drawable.history_order_yuyue2);
			}else{
				holder.im_icon.setImageResource(R.drawable.history_order_yuyue1);
			}
		}else if("5".equals(type.id)){
			if(isOpen){
				holder.im_icon.setImageResource(R.drawable.history_order_menzhen2);
			}else{
				holder.im_icon.setImageResource(R.drawable.history_order_menzhen1);
			}
		}else if("6".equals(type.id)){
			if(isOpen){
				holder.im_icon.setImageResource(R.drawable.history_order_qiangda2);
			}else{
				holder.im_icon.setImageResource(R.drawable.history_order_qiangda1);
			}
		}else if("7".equals(type.id)){
			if(isOpen){
				holder.im_icon.setImageResource(R.drawable.history_order_kaiyao2);
			}else{
				holder.im_icon.setImageResource(R.drawable.history_order_kaiyao1);
			}
		}else if("8".equals(type.id)){
			if(isOpen){
				holder.im_icon.setImageResource(R.drawable.history_order_shipin2);
			}else{
				holder.im_icon.setImageResource(R.drawable.history_order_shipin1);
			}
		}
		holder.tv_name.setText(type.name);
		return view;
	}

	public List<Type> getDatas() {
		return datas;
	}

	/**
	 * A null list is replaced by an empty one so getItem and getView need no null check
	 * afterwards; no refresh is triggered here, so the caller must call notifyDataSetChanged.
	 */
	public void setDatas(List<Type> datas) {
		if (datas == null) {
			this.datas = new ArrayList<Type>();
		} else {
			this.datas = datas;
		}
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_count;
		ImageView im_icon;
	}

}
