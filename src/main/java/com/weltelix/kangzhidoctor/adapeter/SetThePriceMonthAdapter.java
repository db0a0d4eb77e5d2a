/*
 * Shows one row per price string and lets the user pick one row by tapping its unchecked image.
 * The select field is shared between getView, which reads it to decide each row's image, and the
 * tap handler, which sets it, redraws all rows and sends the row's raw string to the activity
 * through setPrice.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.SetThePriceMonthActivity;

import java.util.ArrayList;

public class SetThePriceMonthAdapter extends BaseAdapter {
    private final SetThePriceMonthActivity context2;
    private final ArrayList<String> list;

    /**
     * The start value -1 marks that nothing is picked, so all rows first show image_checked1.
     */
    int select = -1;
    public SetThePriceMonthAdapter(SetThePriceMonthActivity context2, ArrayList<String> list){
        this.context2 = context2;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ViewHolder finalHolder;
        // A new row gets its three views found once and stored in its tag; a recycled row takes
        // them back with getTag.
        if(convertView==null){
            holder = new ViewHolder();
            convertView=View.inflate(context2, R.layout.itme_set_price,null);
            holder.image_checked1 = (ImageView)convertView.findViewById(R.id.image_checked1);
            holder.image_checked2 = (ImageView)convertView.findViewById(R.id.image_checked2);
            holder.the_custom1 = (TextView) convertView.findViewById(R.id.the_custom1);


            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        finalHolder =  holder;
        if(list!=null){
            // A value of exactly "0" is replaced on screen by the fixed free-consultation label;
            // "50" or " 0" is shown unchanged.
            if ("0".equals(list.get(position))){
                holder.the_custom1.setText("免费咨询");
            }else{
                holder.the_custom1.setText(getItem(position).toString());

            }

        }

        // Only the row tapped last shows the check, also in a recycled view.
        holder.image_checked1.setVisibility(select == position ? View.GONE : View.VISIBLE);
        holder.image_checked2.setVisibility(select == position ? View.VISIBLE : View.GONE);
        // Setting the listener again on every bind keeps its captured position current for
        // recycled views. Only image_checked1 listens, and it is gone on the picked row.
        holder.image_checked1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 设定
                //保存用户选的期望价格
                if(select == -1){
                    finalHolder.image_checked1.setVisibility(View.VISIBLE);
                    finalHolder.image_checked2.setVisibility(View.GONE);

                }
                // This row takes the check; the other rows are drawn again without it.
                select = position;
                finalHolder.image_checked2.setVisibility(View.VISIBLE);
                finalHolder.image_checked1.setVisibility(View.GONE);
                // The activity gets the raw list value, so the "0" row reports "0", not the label
                // shown.
                notifyDataSetChanged();
                //通过回调函数回传选中的价格
                context2.setPrice(getItem(position).toString());
            }
        });
        return convertView;
    }
    class ViewHolder{
        ImageView image_checked1;
        ImageView image_checked2;
        TextView the_custom1;
    }
}
