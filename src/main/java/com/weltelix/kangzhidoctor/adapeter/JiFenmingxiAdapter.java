/*
 * Lists point-detail entries, and each row shows the entry's type, its signed credit change and
 * its time. The list passed to the constructor is shared by reference. addAll appends a further
 * page to that list, creating one if none was given, and calls notifyDataSetChanged so the view
 * redraws with the combined items. Rows are recycled through a ViewHolder tag, and all three
 * fields are rebound on every getView call.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.GetJiFenmingxiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细的适配器
 */
public class JiFenmingxiAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * This field is not final because addAll may replace a null list with a new ArrayList.
     */
    private List<GetJiFenmingxiModel.GetJiFenMingxiData.Doc_integral> doc_integral;

    public JiFenmingxiAdapter(Context mContext, List<GetJiFenmingxiModel.GetJiFenMingxiData
            .Doc_integral> docintegral) {
        this.mContext = mContext;
        this.doc_integral = docintegral;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        if (doc_integral != null && doc_integral.size() >=0) {
            return doc_integral.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return doc_integral.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetJiFenmingxiModel.GetJiFenMingxiData.Doc_integral doc_integral = this.doc_integral.get
                (position);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_mingxi_list, null);
            vh.order_type = (TextView) convertView.findViewById(R.id.order_type);
            vh.order_number = (TextView) convertView.findViewById(R.id.order_number);
            vh.order_time = (TextView) convertView.findViewById(R.id.order_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.order_type.setText(doc_integral.type);
        // The sign is decided on the text: credits 20 becomes "+20 积分", -20 keeps its own minus as
        // "-20 积分", and 0 shows as "+0 积分".
        String number = doc_integral.credits + " 积分";
        if (!number.contains("-")) {
            number = "+" + number;
        }
        vh.order_number.setText(number);
        vh.order_time.setText(doc_integral.addtime);
        return convertView;
    }

    public class ViewHolder {
        TextView order_type;
        TextView order_number;
        TextView order_time;
    }

    /**
     * Appends data after the existing entries; data must not be null, because List.addAll throws
     * NullPointerException on null.
     */
    public void addAll(List<GetJiFenmingxiModel.GetJiFenMingxiData.Doc_integral> data){
        if (doc_integral == null) {
            doc_integral = new ArrayList<GetJiFenmingxiModel.GetJiFenMingxiData.Doc_integral>();
        }
        doc_integral.addAll(data);
        // Makes the attached list view call getCount and getView again for the new total.
        notifyDataSetChanged();
    }
}
