/*
 * Lists bank cards for withdrawal. Each row shows the bank name, a masked card number and the bank
 * icon, loaded through the shared ImageLoader with DisplayOptions. Rows come from the
 * SettlementData list passed to the constructor, which the adapter keeps as given.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.SettlementModel.SettlementData;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现到银行卡子项
 */
public class CalculationAdatpter extends BaseAdapter {
    private Context mContext;
    private List<SettlementData> data = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public CalculationAdatpter(Context context, List<SettlementData> list) {
        this.mContext = context;
        // Overwrites the default empty list; a null argument makes getCount return 0.
        data = list;
    }

    @Override
    public int getCount() {
        if (data == null)
            return 0;
        else
            return data.size();
    }

    @Override
    public SettlementData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettlementData entry = data.get(position);
        HolderView holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_caculation, null);
            holder = new HolderView();
            holder.icon_bank_jiesuan = (ImageView) convertView.findViewById(R.id.icon_bank_jiesuan);
            holder.text_bank = (TextView) convertView.findViewById(R.id.text_bank);
            holder.text_bank_card = (TextView) convertView.findViewById(R.id.text_bank_card);
            holder.tv_bank_the_editor = (TextView) convertView.findViewById(R.id.tv_bank_the_editor);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        if (null != data) {
            holder.text_bank.setText(entry.yinheng);
            // kahao must be non-null and at least two characters long for both substrings to work.
            // The first two and last two characters are kept, so "ABCDEFGH" becomes "AB****GH".
            holder.text_bank_card.setText(entry.kahao.substring(0, 2) + "****" + entry.kahao.substring(entry.kahao.length()- 2));
            imageLoader.displayImage(Utils.getRealImagePath(entry.img)  ,
                    holder.icon_bank_jiesuan, DisplayOptions.getOption());
        }
        return convertView;
    }


    class HolderView {
        TextView tv_bank_the_editor;
        ImageView icon_bank_jiesuan;
        TextView text_bank;
        TextView text_bank_card;
    }
}
