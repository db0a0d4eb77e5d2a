/*
 * Renders expert rows from a list of ExpetsData and reuses inflated rows through a Holder kept as
 * the view tag. Each getView call rebinds every field, so nothing from a recycled row carries over
 * to the next item. The list is never null, because both the constructor and setData swap null for
 * an empty list.
 */
package com.weltelix.kangzhidoctor.hiuzhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.GetExpetsModel;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊专家列表（会诊首页的推荐专家、专家列表）：头像、姓名、职称、医院科室、擅长，以及开通的图文/视频会诊
 */
public class HuizhenMainAdapter extends BaseAdapter {
    private final Context context;
    private List<GetExpetsModel.ExpetsData> data;

    public HuizhenMainAdapter(Context context, List<GetExpetsModel.ExpetsData> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<GetExpetsModel.ExpetsData>() : data;
    }

    public void setData(List<GetExpetsModel.ExpetsData> data) {
        // Does not call notifyDataSetChanged; new data appears only after the caller triggers a
        // refresh.
        this.data = data == null ? new ArrayList<GetExpetsModel.ExpetsData>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GetExpetsModel.ExpetsData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huizhen_expert, parent, false);
            holder = new Holder();
            holder.head = (ImageView) convertView.findViewById(R.id.expert_head);
            holder.name = (TextView) convertView.findViewById(R.id.expert_name);
            holder.hyname = (TextView) convertView.findViewById(R.id.expert_hyname);
            holder.hospital = (TextView) convertView.findViewById(R.id.expert_hospital);
            holder.goodat = (TextView) convertView.findViewById(R.id.expert_goodat);
            holder.tuwen = convertView.findViewById(R.id.expert_tuwen);
            holder.shipin = convertView.findViewById(R.id.expert_shipin);
            convertView.setTag(holder);
        } else {
            // The cast holds because every recycled row was inflated above with a Holder as its
            // tag.
            holder = (Holder) convertView.getTag();
        }
        GetExpetsModel.ExpetsData item = data.get(position);
        ImageLoader.getInstance().displayImage(Utils.getRealImagePath(item.headimg), holder.head,
                DisplayOptions.getOptionHeadDoctor());
        holder.name.setText(item.name);
        holder.hyname.setText(item.hyname);
        // Missing parts become empty but the space stays: hospital "A" with kname null shows "A ",
        // and both null shows a single space.
        holder.hospital.setText((item.hospital == null ? "" : item.hospital) + " " + (item.kname == null ? "" : item.kname));
        // A null goodat clears the text instead of showing the bare prefix; an empty string still
        // shows the prefix alone.
        holder.goodat.setText(item.goodat == null ? "" : "擅长：" + item.goodat);
        // Visibility is set both ways so that a recycled row never keeps an earlier expert's
        // badge.
        holder.tuwen.setVisibility(item.is_tuwen ? View.VISIBLE : View.GONE);
        holder.shipin.setVisibility(item.is_shipin ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class Holder {
        ImageView head;
        TextView name;
        TextView hyname;
        TextView hospital;
        TextView goodat;
        View tuwen;
        View shipin;
    }
}
