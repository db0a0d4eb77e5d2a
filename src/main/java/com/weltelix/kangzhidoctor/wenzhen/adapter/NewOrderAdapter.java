/*
 * Binds a list of LatestOrder items to rows of item_wenzhen_new_order. getCount, getItem and
 * getView all read the one list reference, which only setResult replaces. Each row is inflated
 * once, and its child views are cached in a ViewHolder kept as the view's tag, so a recycled row
 * skips findViewById. Every bind sets all five views again, because a recycled row still shows the
 * last order it held. The icon comes from the static, package-visible typeIcon.
 */
package com.weltelix.kangzhidoctor.wenzhen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.LatestOrder;

import java.util.List;

/**
 * 最新订单列表：订单类型图标、患者姓名、订单状态和价格，未读订单（is_new 为 "1"）带红点
 */
public class NewOrderAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Null until setResult is called, and getCount then reports 0. getView only runs for positions
	 * below getCount, so it reads the list without a null check.
	 */
	private List<LatestOrder> result;

	public NewOrderAdapter(Context context) {
		this.context = context;
	}

	public List<LatestOrder> getResult() {
		return result;
	}

	/**
	 * Only swaps the reference. The list view shows the new rows once notifyDataSetChanged is
	 * called.
	 */
	public void setResult(List<LatestOrder> result) {
		this.result = result;
	}

	@Override
	public int getCount() {
		return result == null ? 0 : result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when setResult brings a different list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle: inflate one and store its views in
		// the tag. Otherwise reuse the holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_wenzhen_new_order, null);
			holder = new ViewHolder();
			holder.type = (ImageView) convertView.findViewById(R.id.new_order_type_img);
			holder.name = (TextView) convertView.findViewById(R.id.new_order_name_tx);
			holder.status = (TextView) convertView.findViewById(R.id.new_order_status_tx);
			holder.price = (TextView) convertView.findViewById(R.id.new_order_price_tx);
			holder.dot = (ImageView) convertView.findViewById(R.id.new_order_new_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LatestOrder order = result.get(position);
		holder.type.setImageResource(typeIcon(order.getOrder_type()));
		holder.name.setText(order.getUsername());
		holder.status.setText(order.getStatusStr());
		holder.price.setText(order.getPrice());
		// INVISIBLE rather than GONE keeps the dot's space in the layout. The dot is set on every
		// bind because a recycled row may still show it from an earlier order.
		holder.dot.setVisibility("1".equals(order.getIs_new()) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/** 订单类型对应的图标，与历史订单的类型图标相同 */
	static int typeIcon(String orderType) {
		// The constant is compared first, so a null type falls through like any unknown value. For
		// example, "6" gives history_order_qiangda2, while null, "1" or "9" all give
		// history_order_tuwen2.
		if ("2".equals(orderType)) {
			return R.drawable.history_order_dianhua2;
		} else if ("3".equals(orderType)) {
			return R.drawable.history_order_yisheng2;
		} else if ("4".equals(orderType)) {
			return R.drawable.history_order_yuyue2;
		} else if ("5".equals(orderType)) {
			return R.drawable.history_order_menzhen2;
		} else if ("6".equals(orderType)) {
			return R.drawable.history_order_qiangda2;
		} else if ("7".equals(orderType)) {
			return R.drawable.history_order_kaiyao2;
		} else if ("8".equals(orderType)) {
			return R.drawable.history_order_shipin2;
		}
		return R.drawable.history_order_tuwen2;
	}

	class ViewHolder {
		ImageView type;
		TextView name;
		TextView status;
		TextView price;
		ImageView dot;
	}
}
