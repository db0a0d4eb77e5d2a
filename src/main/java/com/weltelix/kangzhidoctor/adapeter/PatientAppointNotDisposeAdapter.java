/*
 * Binds a list of YuYueNotDisposeEntity records to list rows. Each row shows the entry's username,
 * office, see time and phone. The first button's text is replaced by the status only when the
 * status equals the single literal checked in getView. The adapter keeps a reference to the list
 * it was given and reads it on every call.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.application.entity.YuYueNotDisposeEntity;

import java.util.List;

public class PatientAppointNotDisposeAdapter extends BaseAdapter {
    private Context context;
    private List<YuYueNotDisposeEntity> list;
    private Button bt;


    public PatientAppointNotDisposeAdapter(Context context, List<YuYueNotDisposeEntity> list) {
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and the passed convertView is ignored, so no row
        // state carries over between positions. The holder only gathers the looked-up views.
        convertView = View.inflate(context, R.layout.my_patient_appoint_all_1_adapter, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_username = (TextView) convertView.findViewById(R.id.subscribe_ren_yuyue);
        holder.tv_office = (TextView) convertView.findViewById(R.id.patient_infirmary_name_tv);
        holder.tv_see_time = (TextView) convertView.findViewById(R.id.time_shijiang_tv);
        holder.tv_status1 = (Button) convertView.findViewById(R.id.patient_affirm_bt1);
        holder.tv_status2 = (Button) convertView.findViewById(R.id.patient_affirm_bt2);
        holder.tv_phone = (TextView) convertView.findViewById(R.id.time_shouji_tv_view);

        convertView.setTag(holder);
        // The holder is stored as the tag and read straight back, so holder1 is the same object as
        // holder.
        ViewHolder holder1= (ViewHolder) convertView.getTag();
        holder1.tv_username.setText(list.get(position).getUsername());
        holder1.tv_office.setText(list.get(position).getOffice());
        holder1.tv_see_time.setText(list.get(position).getSee_time());
        holder1.tv_phone.setText(list.get(position).getTel());
        String status = list.get(position).getStatus();
        // For any other status, including null, the first button keeps the text from the layout.
        // The second button is looked up but never written here.
        if("确认".equals(status)) {
            holder1.tv_status1.setText(status);
        }
        return convertView;
    }
    class ViewHolder{
        TextView tv_username;
        TextView tv_office;
        TextView tv_see_time;
        Button tv_status1;
        Button tv_status2;
        TextView tv_phone;
    }

}
