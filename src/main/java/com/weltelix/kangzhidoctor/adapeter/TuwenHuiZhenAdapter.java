/*
 * Draws seven weekday rows, each showing a checked or unchecked image taken from the weekStatus
 * array. Callers flip one day with onStatusChanged or replace the whole array with setWeekStatus,
 * and both trigger a redraw. getWeekStatus returns that same array, not a copy, so a caller's
 * edits to it appear on the next redraw.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;

import java.util.List;

/**
 * 图文会诊的时间段
 */
public class TuwenHuiZhenAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> data;
    /**
     * getView inflates a new row on every call, so these two fields only hold the views of the row
     * bound last.
     */
    private TextView week_text;
    private ImageView week_select_image;

    /**
     * The array needs at least seven entries, because getView indexes it with positions 0 to 6.
     */
    public void setWeekStatus(boolean[] weekStatus) {
        this.weekStatus = weekStatus;
        notifyDataSetChanged(); // notify the attached observers and views to refresh their data.
    }

    public boolean[] getWeekStatus() {
        return weekStatus;
    }

    final String[] weekStr = {"周一", "周二", "周三","周四","周五","周六","周日"};

    boolean[] weekStatus = {false, false, false,false,false,false,false};

    public TuwenHuiZhenAdapter(Context mContext, List<String> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The count is fixed at seven, one row per entry of weekStr, whatever data holds.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_tiem_week, null);
        week_text = (TextView)view.findViewById(R.id.week_text);
        week_select_image = (ImageView)view.findViewById(R.id.week_select_image);
        // 如果周X 选中
        if (weekStatus[position]){
            week_select_image.setImageResource(R.drawable.skyblue_platform_checked);
        }else{
            week_select_image.setImageResource(R.drawable.skyblue_platform_checked_disabled);
        }

        week_text.setText(weekStr[position]);
        return view;
    }

    /**
     * position must be 0 to 6. A second call on the same day restores that day's earlier state.
     */
    public void onStatusChanged(int position) {
        // 取反 改变状态
        weekStatus[position] = !weekStatus[position];

        notifyDataSetChanged();
    }
}
