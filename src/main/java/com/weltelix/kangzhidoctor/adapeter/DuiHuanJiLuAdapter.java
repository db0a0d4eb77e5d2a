/*
 * Backs a list of exchange records, one row per GetExpetsModel.ExpetsData from the list given to
 * the constructor. The adapter keeps that list by reference, so changes the caller makes to it
 * appear once the adapter is notified. getView inflates item_duihuan_jilu only when no recycled
 * row is offered, caches the row's child views in a ViewHodler tag, and then rebinds every field
 * on each call so a recycled row never keeps text from its previous item.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.model.GetExpetsModel;

import java.util.ArrayList;

public class DuiHuanJiLuAdapter extends BaseAdapter{

	private final Context mContext;
	private final ArrayList<GetExpetsModel.ExpetsData> duihuanjilu;

	public DuiHuanJiLuAdapter(Context mContext,ArrayList<GetExpetsModel.ExpetsData> duihuanjilu) {
		this.mContext = mContext;
		this.duihuanjilu = duihuanjilu;
	}

	@Override
	public int getCount() {
		if (duihuanjilu.size() >= 0 && duihuanjilu != null) {
			return duihuanjilu.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return duihuanjilu.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids stay stable only while the order of the list
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GetExpetsModel.ExpetsData expetsData = duihuanjilu.get(position);
		
		ViewHodler vh;
		if (convertView == null) {
			vh = new ViewHodler();
			convertView = View.inflate(mContext, R.layout.item_duihuan_jilu, null);
			vh.order_number = (TextView)convertView.findViewById(R.id.order_number);
			vh.apply_type = (TextView)convertView.findViewById(R.id.apply_type);
			vh.mall_name = (TextView)convertView.findViewById(R.id.mall_name);
			vh.mall_jifen_num = (TextView)convertView.findViewById(R.id.mall_jifen_num);
			vh.mall_number = (TextView)convertView.findViewById(R.id.mall_number);
			vh.jichu_type = (TextView)convertView.findViewById(R.id.jichu_type);
			vh.duihuan_mall_icom = (ImageView) convertView.findViewById(R.id.duihuan_mall_icom);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		// Prefixes the label, so an order_sn of "A1" is shown as "订单号: A1".
		vh.order_number.setText("订单号: "+expetsData.order_sn);
		vh.jichu_type.setText(expetsData.status_str);
		vh.mall_name.setText(expetsData.description);
		// A credits value of 50 is shown as "50积分", and on the next line a num of 2 is shown as
		// "*2".
		vh.mall_jifen_num.setText(expetsData.credits+"积分");
		vh.mall_number.setText("*"+expetsData.num);
		vh.apply_type.setText(expetsData.status);
		
		// The image field and R.drawable.default_icon are both handed to Utils.loadImage for this
		// row's icon view.
		Utils.loadImage(vh.duihuan_mall_icom, expetsData.image, R.drawable.default_icon);
		return convertView;
	}

	/**
	 * Holds the seven child views found once per inflated row, so rebinding a recycled row skips
	 * repeated findViewById lookups.
	 */
	public class ViewHodler {
		TextView order_number;
		TextView apply_type;
		TextView mall_name;
		TextView mall_jifen_num;
		TextView mall_number;
		TextView jichu_type;
		ImageView duihuan_mall_icom;
	}
}
