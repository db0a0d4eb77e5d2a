/*
 * Lists price strings, one row each, and lets the user pick one by tapping a row's unchecked
 * image. The field select connects the two paths. getView reads it to choose which image each row
 * shows. The tap handler sets it, redraws every row and passes the row's raw string to the
 * activity's setPrice.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.SetThePriceActivity;

import java.util.ArrayList;

public class SetThePriceAdapter extends BaseAdapter  {
    private final SetThePriceActivity context;
    private final ArrayList<String> priceList;

    /**
     * -1 means no row is picked yet, so every row starts with image_checked1 shown.
     */
    int select = -1;
    public SetThePriceAdapter(SetThePriceActivity context, ArrayList<String> priceList){
        this.context=context;
        this.priceList = priceList;
    }
    @Override
    public int getCount() {
        return priceList.size();
    }

    @Override
    public Object getItem(int position) {
        return priceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ViewHolder finalHolder;
        // Views are looked up once per new row and kept in the row's tag; recycled rows reuse that
        // holder.
        if(convertView==null){
            holder = new ViewHolder();
            convertView=View.inflate(context, R.layout.itme_set_price,null);
            holder.image_checked1 = (ImageView)convertView.findViewById(R.id.image_checked1);
            holder.image_checked2 = (ImageView)convertView.findViewById(R.id.image_checked2);
            holder.the_custom1 = (TextView) convertView.findViewById(R.id.the_custom1);


            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        finalHolder =  holder;
        if(priceList!=null){
            // Only exactly "0" shows the fixed free-consultation label; any other string, such as
            // "30", is shown as written.
            if ("0".equals(priceList.get(position))){
                holder.the_custom1.setText("免费咨询");
            }else{
                holder.the_custom1.setText(getItem(position).toString());

            }

        }

        // Only the row tapped last shows the check, also in a recycled view.
        holder.image_checked1.setVisibility(select == position ? View.GONE : View.VISIBLE);
        holder.image_checked2.setVisibility(select == position ? View.VISIBLE : View.GONE);
        // The listener is set on each bind so that it holds this call's position, even in a
        // recycled view. The picked row hides image_checked1, so that row cannot be tapped again.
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
                // setPrice then receives the raw string, so picking the "0" row passes "0", not
                // the label.
                notifyDataSetChanged();
                //通过回调函数回传选中的价格
                context.setPrice(getItem(position).toString());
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
