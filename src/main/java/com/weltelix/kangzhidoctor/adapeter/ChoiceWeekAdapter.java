/*
 * Shows a list of labels, each with a toggle icon, whose on/off state comes from a flag string
 * with one character per item. The constructor splits the flag into a list of one-character
 * strings. Taps flip entries in that list, and getListString joins them back into a string of the
 * same length. For example, the flag "1010000" shows items 0 and 2 as checked.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceWeekAdapter extends BaseAdapter {
    Context context;
    List<String> lt;

    List<String> flagBoolean;
    private String flag;

    public ChoiceWeekAdapter(Context context, List<String> list, String flag) {
        this.context = context;
        this.lt = list;
        this.flag = flag;
        flagBoolean = new ArrayList<>();

        // The flag must be at least as long as the label list, or flagBoolean.get(position) in
        // getView throws IndexOutOfBoundsException. A null flag throws here.
        for (int i = 0; i < flag.length(); i++) {
            char dada = flag.charAt(i);
            flagBoolean.add(String.valueOf(dada));

        }
    }

    @Override
    public int getCount() {
        return lt.size();
    }

    @Override
    public Object getItem(int position) {
        return lt.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_choice_week, null);
            ViewHolder holder = new ViewHolder();
            holder.tv_brandname = (TextView) convertView.findViewById(R.id.item_choic_week_text);
            holder.tvImage = (ImageView) convertView.findViewById(R.id.item_choic_week_image);
            convertView.setTag(holder);
        }
        final ViewHolder finalHolder = (ViewHolder) convertView.getTag();
        finalHolder.tv_brandname.setText(lt.get(position));
        finalHolder.tv_brandname.setTextColor(Color.parseColor("#cacaca"));
        String character = flagBoolean.get(position);
        Log.i("character", character);
        // Only "1" shows the checked icon; every other character shows the disabled one.
        if ("1".equals(character)) {
            finalHolder.tvImage.setImageResource(R.drawable.skyblue_platform_checked);
        } else {
            finalHolder.tvImage.setImageResource(R.drawable.skyblue_platform_checked_disabled);
        }
        finalHolder.tvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only "0" turns into "1" on a tap. Any other character, "1" or otherwise, turns
                // into "0". So a stray "x" is shown unchecked and becomes "0" on its first tap.
                if ("0".equals(flagBoolean.get(position))){
                    flagBoolean.set(position, "1");
                    finalHolder.tvImage.setImageResource(R.drawable.skyblue_platform_checked);
                }else{
                    flagBoolean.set(position, "0");
                    finalHolder.tvImage.setImageResource(R.drawable.skyblue_platform_checked_disabled);
                }

            }
        });
        return convertView;
    }

    // 把各项的选中标记拼成字符串
    public String getListString() {
        // The string keeps the original length and order. For example, "1010000" after tapping
        // item 1 gives "1110000".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < flagBoolean.size(); i++) {
            sb.append(flagBoolean.get(i));

        }
        return sb.toString();
    }

    class ViewHolder {
        TextView tv_brandname;
        ImageView tvImage;
    }
}
