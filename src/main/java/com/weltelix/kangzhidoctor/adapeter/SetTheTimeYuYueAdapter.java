/*
 * Shows seven day rows of three slots each, parsed from a flat string, and lets the user switch
 * each slot on or off. The constructor splits the string into timeSlots with convertToArray.
 * getView draws every slot from that array and gives each slot view a tap handler that flips its
 * entry between "1" and "0" in place. convertToString joins the edited array back into a flat
 * string.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;

public class SetTheTimeYuYueAdapter extends BaseAdapter {


    private Activity context;
    private String str ;
    /**
     * Rows follow the order of the weeks array, Monday first. After parsing, each entry holds one
     * character of the input; only taps restrict an entry to "1" or "0".
     */
    String [][] timeSlots = new String[ROW][COL];
    private static final int ROW = 7;
    private static final int COL = 3;
    private String[] weeks = new String[]{"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
    /**
     * str needs at least ROW times COL, that is 21, characters: a shorter string makes charAt
     * throw, and any extra characters are ignored.
     */
    public SetTheTimeYuYueAdapter(Activity context, String str){
        this.context=context;
        this.str= str;
        timeSlots=convertToArray(str, ROW, COL);
    }
    @Override
    public int getCount() {
        return ROW;
    }

    @Override
    public Object getItem(int position) {
        return timeSlots[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    int select = -1;
    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_yuyue_time, null);

            holder.mLayout = (LinearLayout)convertView.findViewById(R.id.layout);
            holder.the_custom1 = (TextView)convertView.findViewById(R.id.week_text);


            convertView.setTag(holder);

        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.the_custom1.setText(weeks[position]);
        final String[] weekSlots = timeSlots[position];
        // Slot views are rebuilt on every bind, so a recycled row keeps no slots or listeners from
        // the day it showed before.
        holder.mLayout.removeAllViews();
        for (int i=0 ; i<weekSlots.length;i++) {
            final int finalI = i;

            final View weekSlotView = LayoutInflater.from(context).inflate(R.layout.item_yuyue_seleceted, null);
            final ImageView image = (ImageView)weekSlotView.findViewById(R.id.image_1_2);
            // Any character other than "1" draws the disabled image.
            if ("1".equals(weekSlots[i])){// 该时段可用
                image.setImageResource(R.drawable.skyblue_platform_checked);
            }else{
                image.setImageResource(R.drawable.skyblue_platform_checked_disabled);
            }
            weekSlotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { // 点击改变时段是否可用
                    // The tap tests for "0", so any other value, whether "1" or an unexpected
                    // character, becomes "0" and disabled on the first tap. Only this slot's image
                    // is updated; the list is not redrawn.
                    if ("0".equals(timeSlots[position][finalI])){
                        image.setImageResource(R.drawable.skyblue_platform_checked);
                        timeSlots[position][finalI] = "1";
                    }else {
                        image.setImageResource(R.drawable.skyblue_platform_checked_disabled);
                        timeSlots[position][finalI] = "0";

                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight=1;
            holder.mLayout.addView(weekSlotView, params);
        }

        return convertView;
    }

    /**
     * 把二维数组转成字符串
     */
    public String convertToString(int row, int col){
        // Reverses convertToArray row by row: Monday "1","0","1" followed by Tuesday "0","0","1"
        // starts the result with "101001". row and col must not exceed 7 and 3, the array's size.
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<row;i++){
            for (int j=0;j<col;j++){
                sb.append(String.valueOf(timeSlots[i][j]));
                sb.append("");
            }
        }
        return sb.toString();
    }

    /**
     * 字符串转为二维数组
     */
    public String[][] convertToArray(String timeSlot, int ROW,int COL){
        // m walks the string once across all rows, so character k lands at row k / COL, column k %
        // COL; with COL 3, character 4 goes to row 1, column 1.
        String strs[][] = new String[ROW][COL];
        int m = 0;
        for (int i=0;i<ROW;i++){
            for (int j=0;j<COL;j++){
                strs[i][j] = String.valueOf(timeSlot.charAt(m));
                m++;
            }
        }
        return strs;
    }
    class ViewHolder{
        LinearLayout mLayout;
        TextView the_custom1;//星期
    }

}
