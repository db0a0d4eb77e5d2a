/*
 * Shows case records, one row per BingLiBean, with its title, a line combining name, sex and age,
 * and its add time. setResult swaps in a new list and replaces null with an empty ArrayList, while
 * getResult hands back the current list. setResult does not notify, so the caller must call
 * notifyDataSetChanged for the view to redraw. Rows are recycled through a ViewHodler tag and
 * fully rebound on each call.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.BingLiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的病例的  适配器
 */
public class MyBingliAdapter extends BaseAdapter {
    private Context context;
    private List<BingLiBean> bingLiBeans;
    public MyBingliAdapter(Context context, List<BingLiBean> bingLiBeans) {
        this.context=context;
        this.bingLiBeans=bingLiBeans;
    }

    public List<BingLiBean> getResult() {
        return bingLiBeans;
    }

    /**
     * Replacing null with an empty list means getResult never returns null after this call.
     */
    public void setResult(List<BingLiBean> bingLiBeans) {
        if (bingLiBeans == null) {
            this.bingLiBeans = new ArrayList<BingLiBean>();
        } else {
            this.bingLiBeans = bingLiBeans;
        }
    }

    @Override
    public int getCount() {
        if (bingLiBeans==null){
            return 0;
        }else {
            return bingLiBeans.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return bingLiBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler vh=null;
        if(convertView==null){
            vh=new ViewHodler();
            convertView=View.inflate(context, R.layout.item_my_bingli_list, null);
            vh.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
            vh.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            vh.receiver_time=(TextView)convertView.findViewById(R.id.receiver_time);
            convertView.setTag(vh);
        }else{
            vh=(ViewHodler) convertView.getTag();
        }
        BingLiBean bingli=bingLiBeans.get(position);
        vh.tv_title.setText(bingli.getTitle());
        // A sex of "1" shows 男, and any other value, including null, shows 女. For example, name X,
        // sex "1" and age "30" give "X  男  30岁".
        vh.tv_name.setText(""+bingli.getName()+("1".equals(bingli.getSex())?"  男  ":"  女  ")+bingli.getAge()+"岁");
        vh.receiver_time.setText(bingli.getAddtime());
        return convertView;
    }
    /**
     * Caches the row's text views once per inflated row so recycled rows skip repeated lookups.
     */
    class ViewHodler{
        TextView tv_title,tv_name,zixun_type,receiver_time;
    }
}
