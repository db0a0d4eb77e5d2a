/*
 * Shows prescription orders (KaiyaoOrder) as rows with day, user name, total price and a nested
 * list of the drugs in the order. Each bind rebuilds the drug rows inside the row's container from
 * the order's drug info, and a view link opens PrescribeWebActivity with the order's URL. Rows are
 * recycled through a ViewHolder held in the view's tag.
 */
package com.weltelix.kangzhidoctor.wenzhen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.activity.PrescribeWebActivity;
import com.weltelix.kangzhidoctor.model.KaiyaoOrder;

import java.util.ArrayList;
import java.util.List;

public class KaiyaoHistoryOrderAdapter extends BaseAdapter {
	private List<KaiyaoOrder> result;
	private String type;
	private Context context;

	public KaiyaoHistoryOrderAdapter(Context context,
			List<KaiyaoOrder> result, String type) {
		super();
		this.context = context;
		this.result = result;
		this.type = type;
	}

	@Override
	public int getCount() {
		// Null list counts as 0 rows.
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
		ViewHodler hodler;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_wenzhen_kaiyao_order, null);
			hodler = new ViewHodler();
			hodler.dayTX = (TextView) convertView.findViewById(R.id.day_tx);
			hodler.nameTx = (TextView) convertView.findViewById(R.id.name_tx);
			hodler.priceTx = (TextView) convertView.findViewById(R.id.price_tx);
			hodler.chakan_tx = (TextView) convertView.findViewById(R.id.chakan_tx);
			hodler.listLy = (LinearLayout) convertView
					.findViewById(R.id.list_ly);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		// Final so the view-link listener below can capture the order of this row.
		final KaiyaoOrder order = result.get(position);

		// Appending an empty string turns a null day or name into the text "null" instead of
		// passing null to setText.
		hodler.dayTX.setText(order.getDay() + "");
		hodler.nameTx.setText(order.getUsername() + "");
		hodler.priceTx.setText("¥ " + order.getDrugs().getSumprice());
		// A recycled row still holds the drug views of its previous order; e.g. a row that showed
		// 3 drugs and is rebound to a 1-drug order would show 4 without this clear.
		hodler.listLy.removeAllViews();
		// One inflated sub-row per drug, showing name, price with the currency sign and quantity
		// prefixed by "x".
		for (int i = 0; i < order.getDrugs().getInfo().size(); i++) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.item_wenzhen_kaiyao_order_list, null, false);
			TextView name = (TextView) v.findViewById(R.id.drugs_name_tx);
			TextView price = (TextView) v.findViewById(R.id.drugs_price_tx);
			TextView num = (TextView) v.findViewById(R.id.drugs_num_tx);
			name.setText(order.getDrugs().getInfo().get(i).getDrugs_name() + "");
			price.setText("¥ " + order.getDrugs().getInfo().get(i).getPrice());
			num.setText("x" + order.getDrugs().getInfo().get(i).getNum());
			hodler.listLy
					.addView(v, ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		// Reattached on every bind so the link opens the order now shown in the row.
		hodler.chakan_tx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PrescribeWebActivity.class);
				// The URL is converted to a string, so a null URL is passed as the text "null".
				intent.putExtra("url",order.getUrl()+"");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public List<KaiyaoOrder> getResult() {
		return result;
	}

	/**
	 * Null becomes an empty list so getItem and getView never index null; the view is not
	 * refreshed here.
	 */
	public void setResult(List<KaiyaoOrder> result) {
		if (result == null) {
			this.result = new ArrayList<KaiyaoOrder>();
		} else {
			this.result = result;
		}
	}

	class ViewHodler {
		ImageView typeImg;
		TextView nameTx;
		TextView priceTx;
		TextView dayTX;
		View topVw;
		TextView chakan_tx;
		LinearLayout listLy;
	}

}
