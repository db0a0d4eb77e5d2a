/*
 * Adapts a list of history orders to rows, reusing row views through a ViewHolder kept in each
 * row's tag. The icon depends only on the adapter's type and is the same on every row; the other
 * fields come from each order. setResult only swaps the list; the list view learns of the change
 * through notifyDataSetChanged.
 */
package com.weltelix.kangzhidoctor.wenzhen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.entity.HistoryOrder;

import java.util.List;

/**
 * 某一类型的历史订单：类型图标、患者姓名、内容、时间和订单状态
 */
public class MoreHistoryOrderAdapter extends BaseAdapter {
	private final Context context;
	private List<HistoryOrder> result;
	/** 订单类型，决定每行的类型图标 */
	private final String type;

	public MoreHistoryOrderAdapter(Context context, List<HistoryOrder> result, String type) {
		this.context = context;
		this.result = result;
		this.type = type;
	}

	public void setResult(List<HistoryOrder> result) {
		this.result = result;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are not asked for any.
		return result == null ? 0 : result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the list supplies the row's layout parameters.
			convertView = View.inflate(context, R.layout.item_wenzhen_more_history, null);
			holder = new ViewHolder();
			holder.type = (ImageView) convertView.findViewById(R.id.more_history_type_img);
			holder.name = (TextView) convertView.findViewById(R.id.more_history_name_tx);
			holder.content = (TextView) convertView.findViewById(R.id.more_history_content_tx);
			holder.time = (TextView) convertView.findViewById(R.id.more_history_time_tx);
			holder.status = (TextView) convertView.findViewById(R.id.more_history_status_tx);
			convertView.setTag(holder);
		} else {
			// A recycled row already holds its views in the tag, which saves the lookups.
			holder = (ViewHolder) convertView.getTag();
		}
		HistoryOrder order = result.get(position);
		// The icon comes from NewOrderAdapter.typeIcon for the adapter-wide type, not from the
		// order.
		holder.type.setImageResource(NewOrderAdapter.typeIcon(type));
		holder.name.setText(order.getUsername());
		holder.content.setText(order.getContent());
		holder.time.setText(order.getTime());
		holder.status.setText(order.getStatusStr());
		return convertView;
	}

	/**
	 * Caches the row's views so that findViewById runs once per inflated row.
	 */
	class ViewHolder {
		ImageView type;
		TextView name;
		TextView content;
		TextView time;
		TextView status;
	}
}
