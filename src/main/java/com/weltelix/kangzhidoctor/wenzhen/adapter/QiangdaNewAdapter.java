/*
 * Binds HistoryOrder items to rows of item_wenzhen_qiangda, each showing a name, a time, a title
 * and an image grid. A flag fixed at construction picks one mode for every row. History rows show
 * the status text and react to a tap anywhere on the row. Open rows show the button and react only
 * to it. Both modes use the same kind of click listener: it reads the listener field when the
 * click happens and passes that row's order. Views are cached in a ViewHolder tag and rebound on
 * every call.
 */
package com.weltelix.kangzhidoctor.wenzhen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.adapeter.QiangdaImageAdapter;
import com.weltelix.kangzhidoctor.entity.HistoryOrder;
import com.weltelix.kangzhidoctor.find.util.NoScrollGridView;

import java.util.List;

/**
 * 抢答问题列表：患者、时间、问题和图片。待抢答的问题（isHistory 为 false）每行有“抢答”按钮；
 * 已抢答的历史（isHistory 为 true）显示订单状态，点整行查看。两种都通过 OnQiangdaClickListener 交给页面。
 */
public class QiangdaNewAdapter extends BaseAdapter {
	private final Context context;
	private List<HistoryOrder> result;
	/**
	 * Final, so all rows of one adapter share a mode, and a recycled row never carries the other
	 * mode's click target.
	 */
	private final boolean isHistory;
	/**
	 * May stay null, and clicks are then ignored. It can be set after rows exist, because each
	 * click reads it at that moment.
	 */
	private OnQiangdaClickListener onQiangdaClickListener;

	public QiangdaNewAdapter(Context context, List<HistoryOrder> result, boolean isHistory) {
		this.context = context;
		this.result = result;
		this.isHistory = isHistory;
	}

	public void setResult(List<HistoryOrder> result) {
		this.result = result;
	}

	public void setOnQiangdaClickListener(OnQiangdaClickListener onQiangdaClickListener) {
		this.onQiangdaClickListener = onQiangdaClickListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return result == null ? 0 : result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_wenzhen_qiangda, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.qiangda_name_tx);
			holder.time = (TextView) convertView.findViewById(R.id.qiangda_time_tx);
			holder.title = (TextView) convertView.findViewById(R.id.qiangda_title_tx);
			holder.status = (TextView) convertView.findViewById(R.id.qiangda_status_tx);
			holder.button = (Button) convertView.findViewById(R.id.qiangda_btn);
			holder.images = (NoScrollGridView) convertView.findViewById(R.id.qiangda_gv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the anonymous listener below can capture it. On the next bind, a
		// recycled row gets a new listener holding its new order.
		final HistoryOrder order = result.get(position);
		holder.name.setText(order.getUsername());
		holder.time.setText(order.getAddtime());
		holder.title.setText(order.getTitle());
		// A new QiangdaImageAdapter is set on every bind, so a recycled row never keeps the
		// previous order's image adapter.
		holder.images.setAdapter(new QiangdaImageAdapter(context, order.getImages()));
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onQiangdaClickListener != null) {
					onQiangdaClickListener.position(order);
				}
			}
		};
		// Both the button and the status view get their visibility here on every bind, so the
		// layout's defaults don't decide what a row shows.
		if (isHistory) {
			holder.button.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(order.getStatusStr());
			convertView.setOnClickListener(click);
		} else {
			holder.status.setVisibility(View.GONE);
			holder.button.setVisibility(View.VISIBLE);
			holder.button.setOnClickListener(click);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView time;
		TextView title;
		TextView status;
		Button button;
		NoScrollGridView images;
	}

	/** 点“抢答”或点历史中的一行 */
	public interface OnQiangdaClickListener {
		void position(HistoryOrder order);
	}
}
