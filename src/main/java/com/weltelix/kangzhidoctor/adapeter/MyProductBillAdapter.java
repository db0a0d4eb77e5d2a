/*
 * Shows product bill entries, one row per OrderDistributionDayBean, with an order label, an amount
 * and a pay time. The bean's type string decides how the row looks: "1" and "-1" show the order
 * number, while "3" and "-3" show the fixed label 首单. The negative types also make the type view
 * visible and put a minus before the price. setData replaces the list without notifying, so the
 * caller must call notifyDataSetChanged.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.entity.OrderDistributionDayBean;

import java.util.ArrayList;
import java.util.List;

public class MyProductBillAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor overwrites this initializer, so the field is null if null is passed in;
     * getCount guards that case.
     */
    private List<OrderDistributionDayBean> list = new ArrayList<OrderDistributionDayBean>();

    public MyProductBillAdapter(Context context, List<OrderDistributionDayBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public OrderDistributionDayBean getItem(int position) {
        return list.get(position);
    }

    public void setData(ArrayList<OrderDistributionDayBean> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler vh = null;
        OrderDistributionDayBean bean = list.get(position);

        if (convertView == null) {
            vh = new ViewHodler();
            convertView = View.inflate(context, R.layout.item_product_bill, null);
            vh.order_sn = (TextView) convertView.findViewById(R.id.order_sn);
            vh.type = (TextView) convertView.findViewById(R.id.order_type);
            vh.mony = (TextView) convertView.findViewById(R.id.price);
            vh.day_time = (TextView) convertView.findViewById(R.id.day_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHodler) convertView.getTag();
        }
        // Resetting visibility and text first matters because rows are recycled. Without it, a row
        // reused from a "-1" item would keep the visible type view and the old number when the new
        // item's type is empty or unknown.
        vh.type.setVisibility(View.GONE);
        vh.order_sn.setText("");
        vh.mony.setText("");
        if (!TextUtils.isEmpty(bean.getType())) {
            if ("1".equals(bean.getType())) {
                vh.order_sn.setText(bean.getOrdersn());
                vh.mony.setText(bean.getPrice());
            } else if ("-1".equals(bean.getType())) {
                vh.order_sn.setText(bean.getOrdersn());
                vh.type.setVisibility(View.VISIBLE);
                // Type "-1" with price "12.5" shows "-12.5"; the price is handled as text and is
                // never parsed as a number.
                vh.mony.setText("-" + bean.getPrice());
            } else if ("3".equals(bean.getType())) {
                vh.order_sn.setText("首单");
                vh.mony.setText(bean.getPrice());
            } else if ("-3".equals(bean.getType())) {
                vh.order_sn.setText("首单");
                vh.type.setVisibility(View.VISIBLE);
                vh.mony.setText("-" + bean.getPrice());
            }
        }
        // The pay time is set for every type, including empty or unrecognized ones.
        vh.day_time.setText(bean.getPayTime());
        return convertView;

    }

    class ViewHodler {
        TextView order_sn, type, mony, day_time;
    }
}
